/*
 * Supplies AddressInfo items to an EasyRecyclerView list and builds every row with the same
 * AddressViewHoder, whatever view type is asked for.
 */
package com.calmetra.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.model.AddressInfo;
import com.calmetra.ui.viewholder.AddressViewHoder;

public class AddressAdapter extends RecyclerArrayAdapter<AddressInfo>{

	public AddressAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
		// The true flag is passed to AddressViewHoder unchanged for every row.
		return new AddressViewHoder(parent, true);
	}

}
