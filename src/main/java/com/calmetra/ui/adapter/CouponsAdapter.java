/*
 * Shows CouponInfo items in an EasyRecyclerView list and builds each row with CouponsViewHolder.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.CouponInfo;
import com.calmetra.ui.viewholder.CouponsViewHolder;

public class CouponsAdapter extends RecyclerArrayAdapter<CouponInfo>{

	public CouponsAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row gets the same 0 argument, whatever the viewType is.
		return new CouponsViewHolder(parent, 0);
	}

}
