/*
 * Shows a list of MyAddressDetailInfo entries in order screens, one item_order_address row per
 * entry. Count and items are read straight from the stored list, and the position is used as the
 * id. getView caches four TextViews in an AddressViewHolder2 on the row's tag and refills them on
 * every call.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.MyAddressDetailInfo;

import java.util.List;

public class OrderAddressListAdapter extends BaseAdapter {

	private Activity activity;
	private List<MyAddressDetailInfo> addressList;

	public OrderAddressListAdapter(Activity activity, List<MyAddressDetailInfo> list) {
		this.activity = activity;
		
		this.addressList = list;
	}

	@Override
	public int getCount() {
		return addressList.size();
	}

	@Override
	public Object getItem(int position) {
		return addressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder2 holder;
		// Inflation and findViewById run only for a brand-new row. A recycled row already carries
		// its holder in the tag set at 140.
		if (convertView == null) {
			holder = new AddressViewHolder2(this);

			convertView = View.inflate(activity, R.layout.item_order_address,
					null);

			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.phoneText = (TextView) convertView.findViewById(R.id.phoneText);
			holder.fullNameText= (TextView) convertView.findViewById(R.id.fullNameText);
			holder.addressText = (TextView) convertView.findViewById(R.id.addressText);
			
		

			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder2) convertView.getTag();
		}
		
		// All four fields are overwritten on each bind, so a recycled row never keeps text from
		// the address it showed before.
		holder.nameText.setText(addressList.get(position).getGetname());
		holder.phoneText.setText(addressList.get(position).getGetphone());
		holder.fullNameText.setText(addressList.get(position).getFull_name());
		holder.addressText.setText(addressList.get(position).getAddress());
		
		return convertView;
	}
	

}
