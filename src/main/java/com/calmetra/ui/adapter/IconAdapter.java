/*
 * Lists IconInfo items in an EasyRecyclerView and creates an IconViewHolder for every row, so all
 * rows share one layout regardless of view type.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.IconInfo;
import com.calmetra.ui.viewholder.IconViewHolder;

public class IconAdapter extends RecyclerArrayAdapter<IconInfo> {

	public IconAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		return new IconViewHolder(parent);
	}

}
