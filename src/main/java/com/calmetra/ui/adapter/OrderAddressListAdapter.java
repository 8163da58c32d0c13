/*
 * Lists the delivery addresses for an order and outlines the one whose id matches the selected id.
 * Each row shows the recipient name, the phone number, and the full name joined to the address,
 * plus a tag image whose visibility follows isSupportZ. Rows are reused through a tagged
 * ViewHolder. The selected id is fixed at construction.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.MyAddressDetailInfo;

import java.util.List;

public class OrderAddressListAdapter extends BaseAdapter {

	private Activity context;

	private List<MyAddressDetailInfo> addresses;

	/**
	 * Each address's getId() is compared with this value using equals, so at most the rows
	 * carrying this exact id are outlined.
	 */
	private String selectedAddressId;

	public OrderAddressListAdapter(Activity context,
			List<MyAddressDetailInfo> addresses, String selectedAddressId) {
		this.context = context;
		this.addresses = addresses;
		this.selectedAddressId = selectedAddressId;
	}

	@Override
	public int getCount() {
		return addresses.size();
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.order_address_list_adapter, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.order_address_adapter_item_name_tv);
			holder.phoneText = (TextView) convertView
					.findViewById(R.id.order_address_adapter_item_phone_tv);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.order_address_adapter_item_address_tv);
			holder.root = (RelativeLayout) convertView
					.findViewById(R.id.order_address_list_adapter_rl);
			holder.tagImage = (ImageView) convertView
					.findViewById(R.id.order_address_adapter_item_zhai_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameText.setText(addresses.get(position).getGetname());
		holder.phoneText.setText(addresses.get(position).getGetphone());
		// The two parts are joined directly with no separator. For example, "North District" and
		// "No. 5" become "North DistrictNo. 5".
		holder.addressText.setText(addresses.get(position).getFull_name()
				+ addresses.get(position).getAddress());

		// Both branches set visibility so that a reused row does not keep the previous row's tag.
		if (addresses.get(position).isSupportZ())
			holder.tagImage.setVisibility(View.VISIBLE);
		else
			holder.tagImage.setVisibility(View.GONE);

		// The matching row gets address_orange_kuang as its background. Every other row gets plain
		// white, which also clears the outline from a reused row.
		if (addresses.get(position).getId().equals(selectedAddressId)) {
			holder.root.setBackgroundResource(R.drawable.address_orange_kuang);
		} else {
			holder.root.setBackgroundResource(android.R.color.white);
		}

		return convertView;
	}

	private class ViewHolder {
		RelativeLayout root;
		TextView nameText;
		TextView phoneText;
		TextView addressText;
		ImageView tagImage;
	}
}
