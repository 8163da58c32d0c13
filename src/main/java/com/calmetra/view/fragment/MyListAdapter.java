/*
 * Adapts the owning fragment's cartItems list to a list view, one row per CartInfo, reading that
 * list and the fragment's checkedStates map directly instead of keeping copies. Rows are reused
 * through a CartItemHolder stored in each row view's tag. Every bind builds a new CartQuantityView
 * for the item, puts its view into the row, and sets the check box from checkedStates.
 */
package com.calmetra.view.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.CartInfo;
import com.calmetra.view.control.CartQuantityView;

public class MyListAdapter extends BaseAdapter {
	final OrderFragment fragment;

	public MyListAdapter(OrderFragment orderFragment) {
		fragment = orderFragment;
	}

	/**
	 * Reads the fragment's list at call time, so cartItems must be non-null whenever the list view
	 * asks for a count.
	 */
	public int getCount() {
		return this.fragment.cartItems.size();
	}

	public Object getItem(int position) {
		return this.fragment.cartItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		CartItemHolder holder;
		
		// Only a new row is inflated and looked up; a recycled row gets its holder back from the
		// tag set below.
		if (convertView == null) {
			holder = new CartItemHolder(this);
			
			convertView = View.inflate(this.fragment.getActivity(), R.layout.view_order_cart_item, null);
			
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.check_select));
			holder.previewImage = ((ImageView) convertView.findViewById(R.id.preview_image));
			holder.titleView = ((TextView) convertView.findViewById(R.id.goods_title));
			holder.attrView = ((TextView) convertView
					.findViewById(R.id.order_goods_attr_view));
			holder.priceView = ((TextView) convertView
					.findViewById(R.id.goods_price_view));
			holder.quantityLayout = ((FrameLayout) convertView
					.findViewById(R.id.goods_quantity_layout));
			holder.quantityView = ((TextView) convertView.findViewById(R.id.quantity_view));
			holder.quantityContainer = ((RelativeLayout) convertView
					.findViewById(R.id.cart_quantity_layout));
			holder.checkLayout = ((LinearLayout) convertView.findViewById(R.id.layout_check_box));

			convertView.setTag(holder);
		}else{
			holder = (CartItemHolder) convertView.getTag();
		}
		
		// Drops any click listener a recycled row still carries from the item it showed before.
		holder.quantityContainer.setOnClickListener(null);
		holder.checkLayout.setOnClickListener(null);
		
		holder.quantityControl = new CartQuantityView(this.fragment.getActivity(),
				this.fragment.cartItems.get(position), holder.quantityView,
				new QuantityCallback(this));
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// 16 is the value of Gravity.CENTER_VERTICAL.
		params.gravity = 16;
		// Clearing first keeps a reused row from holding the old item's control next to the new
		// one.
		holder.quantityLayout.removeAllViews();
		holder.quantityLayout.addView(holder.quantityControl.getView(), params);

		holder.quantityView.setText("X " + this.fragment.cartItems.get(position).getGoodsCount());
		holder.titleView.setText(this.fragment.cartItems.get(position).getTitle());
		holder.attrView.setText(this.fragment.cartItems.get(position).getGoodsAttr());
		holder.priceView.setText("￥"
				+ this.fragment.cartItems.get(position).getGoodsPrice());

		ImageLoader.getInstance(this.fragment.getActivity()).displayImage(
				this.fragment.cartItems.get(position).getGoodsLogo(),
				holder.previewImage, true, false);


		// The listener is attached before setChecked below, so restoring the state can reach the
		// listener for this position.
		holder.checkBox.setTag(Integer.valueOf(position));
		holder.checkBox
				.setOnCheckedChangeListener(new ItemCheckListener(this, position));

		// Positions missing from checkedStates, or a null map, show unchecked, so a recycled box
		// never keeps the previous row's tick.
		if ((this.fragment.checkedStates != null)
				&& (this.fragment.checkedStates.containsKey(Integer
						.valueOf(position)))) {
			holder.checkBox.setChecked(this.fragment.checkedStates.get(
					Integer.valueOf(position)).booleanValue());
		} else {
			holder.checkBox.setChecked(false);
		}
		return convertView;
	}
}
