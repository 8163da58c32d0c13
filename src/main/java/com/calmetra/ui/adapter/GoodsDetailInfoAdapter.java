/*
 * Lists HomeGoodsInfo goods in HomeGoodsInfoViewHolder rows without dividers. It also keeps a
 * count TextView from the caller, which setCount reveals when given a positive number.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.ui.viewholder.HomeGoodsInfoViewHolder;

public class GoodsDetailInfoAdapter extends RecyclerArrayAdapter<HomeGoodsInfo> {
	TextView countView;
	Context context;

	public GoodsDetailInfoAdapter(Context context, TextView countView) {
		super(context);
		this.countView = countView;
		this.context = context;
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new HomeGoodsInfoViewHolder(parent, false);
	}

	public void setCount(String count) {
		// An empty or non-positive count leaves the badge as it was rather than hiding it, and a
		// non-numeric string throws. For example "3" shows 3 and "0" changes nothing.
		if (!count.equals("") && Integer.parseInt(count) > 0) {
			countView.setVisibility(View.VISIBLE);
			countView.setText(count);
		}
	}

}
