// Stand-in for com.jude.easyrecyclerview's BaseViewHolder (EasyRecyclerView library), not served by any registry.
// A RecyclerView holder that inflates its own row layout and is handed its item by RecyclerArrayAdapter.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BaseViewHolder<M> extends RecyclerView.ViewHolder {

    RecyclerArrayAdapter ownerAdapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(ViewGroup parent, int res) {
        super(LayoutInflater.from(parent.getContext()).inflate(res, parent, false));
    }

    /** Called by the adapter with the item this row shows. */
    public void setData(M data) {
    }

    protected <T extends View> T $(int id) {
        return (T) itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }

    /** The adapter that created or last bound this holder. */
    protected <A extends RecyclerArrayAdapter> A getOwnerAdapter() {
        return (A) ownerAdapter;
    }

    /** This row's index in the adapter's data, headers not counted. */
    protected int getDataPosition() {
        int position = getAdapterPosition();
        if (ownerAdapter != null && position != RecyclerView.NO_POSITION) {
            position -= ownerAdapter.getHeaderCount();
        }
        return position;
    }
}
