/*
 * Adapts TimeDiaInfo time options for a single-choice list. selectItem flags the option at one
 * position as checked, unchecks every other one, then clears and re-adds the items so the rows are
 * rebound.
 */
package com.calmetra.ui.adapter;

import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.TimeDiaInfo;
import com.calmetra.ui.viewholder.OrderTimeChoiceDiaViewHoder;

import java.util.List;

public class OrderTimeChoiceDia extends RecyclerArrayAdapter<TimeDiaInfo> {

    /**
     * A working reference to the adapter's data, reassigned on each selectItem call.
     */
    List<TimeDiaInfo> timeList;

    // Marks only the item at the given position as checked and reloads the data
    public void selectItem(int position) {
        timeList = getAllData();
        for(int i = 0; i < timeList.size(); i++) {
            if (i == position) {
                timeList.get(i).setChecked(true);
            } else {
                timeList.get(i).setChecked(false);
            }
        }
        // A position outside 0 to size minus 1 leaves every item unchecked.
        clear();
        addAll(timeList);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderTimeChoiceDiaViewHoder(parent);
    }

    protected OrderTimeChoiceDia() {
        // Passes a null context to the superclass. The constructor is protected, so only this
        // package or subclasses can create instances.
        super(null);
    }
}
