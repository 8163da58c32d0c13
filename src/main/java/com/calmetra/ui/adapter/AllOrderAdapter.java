/*
 * Lists AllOrderItemInfo rows through AllOrderViewHolder and lets one registered listener be told
 * when the order list runs empty. Nothing in this class calls notifyEmpty, so callers must call it
 * themselves.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.AllOrderItemInfo;
import com.calmetra.ui.viewholder.AllOrderViewHolder;

public class AllOrderAdapter extends RecyclerArrayAdapter<AllOrderItemInfo>{
	/**
	 * Holds at most one listener, and a later setListener call replaces the earlier one.
	 */
	private OnEmptyListener listener;

	public AllOrderAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new AllOrderViewHolder(parent);
	}
	
    public interface OnEmptyListener {
        void onEmpty();
    }
    
    public void notifyEmpty() {
        // Does nothing if no listener has been set.
        if (listener != null) {
            listener.onEmpty();
        }
    }
    
    public void setListener(OnEmptyListener listener) {
    	this.listener = listener;
    }

}
