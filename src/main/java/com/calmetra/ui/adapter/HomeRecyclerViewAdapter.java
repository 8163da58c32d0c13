/*
 * Builds the home screen as a list of ModuleInfo modules, where each module's numeric type picks
 * its row layout. getViewType reports the module type as the view type. OnCreateViewHolder then
 * maps types 1 to 5 onto the HomeAd, HomeIcon, HomeRecom, HomeGoods and HomeActivities module
 * holders, and any other type throws.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.ModuleInfo;
import com.calmetra.ui.viewholder.HomeActivitiesViewHolder;
import com.calmetra.ui.viewholder.HomeAdModuleViewHolder;
import com.calmetra.ui.viewholder.HomeGoodsModuleViewHolder;
import com.calmetra.ui.viewholder.HomeIconModuleViewHolder;
import com.calmetra.ui.viewholder.HomeRecomModuleViewHolder;

import java.security.InvalidParameterException;

public class HomeRecyclerViewAdapter extends RecyclerArrayAdapter<ModuleInfo> {

    public HomeRecyclerViewAdapter(Context context) {
        super(context);
    }

    // The module type doubles as the view type
    @Override
    public int getViewType(int position) {
        return getItem(position).getType();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder;

        // Example: a module whose getType returns 3 yields view type 3 here and gets a
        // HomeRecomModuleViewHolder.
        switch (viewType) {
            case 1:
                holder = new HomeAdModuleViewHolder(parent);
                break;
            case 2:
                holder = new HomeIconModuleViewHolder(parent);
                break;
            case 3:
                holder = new HomeRecomModuleViewHolder(parent);
                break;
            case 4:
                holder = new HomeGoodsModuleViewHolder(parent);
                break;
            case 5:
                holder = new HomeActivitiesViewHolder(parent);
                break;
            default:
                // A type outside 1 to 5 throws InvalidParameterException while the list is being
                // laid out, so any new module type needs its own case here.
                throw new InvalidParameterException();
        }

        return holder;
    }
}
