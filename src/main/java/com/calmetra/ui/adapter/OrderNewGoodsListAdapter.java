/*
 * Lists the goods lines of one order, reading every item from order.getList() and casting it to
 * AllOrderItemGoodInfo. A line whose number is zero or less is drawn as unavailable: its text is
 * struck through and greyed, the count reads "无货", and a mask covers the logo. Any other line gets
 * normal colors and an "X n" quantity, which also shows the earlier quantity when beforeNumber is
 * positive. Because rows are reused, each branch resets every flag, color, text and visibility
 * that the other branch changes.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.AllOrderItemGoodInfo;
import com.calmetra.model.AllOrderItemInfo;

public class OrderNewGoodsListAdapter extends BaseAdapter {

	private Activity context;

	/**
	 * The count and the items are both read from order.getList() on every call. The order must
	 * therefore have a non-null list before the adapter is first asked for them.
	 */
	private AllOrderItemInfo order;

	public OrderNewGoodsListAdapter(Activity context, AllOrderItemInfo order) {
		this.context = context;
		this.order = order;
	}

	@Override
	public int getCount() {
		return order.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return order.getList().get(position);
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
					R.layout.order_goods_list_adapter, null);
			holder.logoImage = (ImageView) convertView
					.findViewById(R.id.order_goods_list_adapter_iv_logo);
			holder.specText = (TextView) convertView
					.findViewById(R.id.order_goods_list_adapter_tv_goodsattr);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.order_goods_list_adapter_tv_goodsname);
			holder.countText = (TextView) convertView
					.findViewById(R.id.order_goods_list_adapter_tv_goodscount);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.order_goods_list_adapter_tv_goodsprice);
			holder.divider = convertView
					.findViewById(R.id.order_goods_list_adapter_view);
			holder.soldOutMask = convertView.findViewById(R.id.order_goods_list_adapter_iv_logo_up);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.displayImage(((AllOrderItemGoodInfo) order.getList().get(position)).getLogo(),
				holder.logoImage);
		holder.nameText.setText(((AllOrderItemGoodInfo) order.getList().get(position)).getName());
		holder.priceText.setText("￥ "
				+ ((AllOrderItemGoodInfo) order.getList().get(position)).getPrice());

		// The divider is shown on every row, including the last.
		holder.divider.setVisibility(View.VISIBLE);
		
		// If spec is the empty string, the row shows the recharge phone in the spec slot instead,
		// so this field holds either goods attributes or a phone number.
		if (!((AllOrderItemGoodInfo) order.getList().get(position)).getSpec().equals(""))
			holder.specText.setText(((AllOrderItemGoodInfo) order.getList().get(position)).getSpec());
		else
			holder.specText.setText(((AllOrderItemGoodInfo) order.getList().get(position)).getRechargePhone());

		// Picks the branch: for example, 0 or -1 takes the unavailable path, and 1 or more takes
		// the normal path.
		int number = ((AllOrderItemGoodInfo) order.getList().get(position)).getNumber();
		if (number <= 0) {
			// OR-ing adds the strike-through flag while keeping the paint's other flags.
			holder.nameText.getPaint().setFlags(holder.nameText.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.priceText.getPaint().setFlags(holder.priceText.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.activity_text_hide_color));
			holder.priceText.setTextColor(context.getResources().getColor(
					R.color.activity_text_hide_color));

			holder.specText.setTextColor(context.getResources().getColor(
					R.color.activity_text_hide_color));
			holder.specText.getPaint().setFlags(holder.specText.getPaint().getFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);

			// The count field turns into the grey "无货" label in place of a quantity.
			holder.countText.setTextColor(context.getResources().getColor(
					R.color.activity_text_hide_color));
			holder.countText.setText("无货");
			
			// Shows the out-of-stock mask over the logo; the normal branch hides it again.
			holder.soldOutMask.setVisibility(View.VISIBLE);
		} else {
			// Only the strike-through flag is cleared; other paint flags are kept.
			holder.nameText.getPaint().setFlags(holder.nameText.getPaint().getFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.priceText.getPaint().setFlags(holder.priceText.getPaint().getFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);
			holder.specText.getPaint().setFlags(holder.specText.getPaint().getFlags()
					& ~Paint.STRIKE_THRU_TEXT_FLAG);

			// Restores the normal colors, which undoes the grey a reused unavailable row would
			// otherwise keep.
			holder.nameText.setTextColor(context.getResources().getColor(
					R.color.activity_text_third_color));
			holder.priceText.setTextColor(context.getResources().getColor(
					R.color.activity_main_color));
			holder.countText.setTextColor(context.getResources().getColor(
					R.color.activity_main_color));
			holder.specText.setTextColor(context.getResources().getColor(
					R.color.activity_text_second_color));
			
			// For example, number 2 with beforeNumber 5 shows "X 2(原数量5)". A beforeNumber of 0 or
			// less shows just "X 2".
			int beforeNum = ((AllOrderItemGoodInfo) order.getList().get(position)).getBeforeNumber();
			if(beforeNum > 0) {
				holder.countText.setText("X " + number+ "(原数量" + beforeNum +")");
			}else {
				holder.countText.setText("X " + number);
			}
			
			holder.soldOutMask.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row, so later binds skip findViewById.
	 */
	private class ViewHolder {
		ImageView logoImage;
		TextView nameText;
		TextView specText;
		TextView priceText;
		TextView countText;
		View divider;
		// 无货的遮罩层
		View soldOutMask;
	}
}
