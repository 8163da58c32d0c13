/*
 * Lists HomeGoodsInfo goods and passes one divider flag, chosen by the caller, to every
 * HomeGoodsInfoViewHolder it creates.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.ui.viewholder.HomeGoodsInfoViewHolder;

public class HomeGoodsInfoAdapter extends RecyclerArrayAdapter<HomeGoodsInfo> {
	Context context;
	/**
	 * The true default is always overwritten by the constructor argument.
	 */
	boolean showDivider = true;

	public HomeGoodsInfoAdapter(Context context, boolean showDivider) {
		super(context);
		this.context = context;
		this.showDivider = showDivider;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		// Every row shares the same flag, so dividers cannot vary from item to item here.
		return new HomeGoodsInfoViewHolder(parent, showDivider);
	}

}
