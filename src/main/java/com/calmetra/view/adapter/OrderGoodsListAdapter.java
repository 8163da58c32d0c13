/*
 * Lists the goods of a single OrderInfo and serves as the nested adapter inside each
 * OrderListAdapter row. Count and items are read from order.getGoodsList() on each call, so they
 * follow whatever list the order holds at that moment. getView fills in image, name, price and
 * count, then takes the info line from the order's type and the comment button from each item's
 * isComm flag. Types and flags are numeric strings parsed with Integer.valueOf, so a non-numeric
 * value throws NumberFormatException during binding.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.image.ImageLoader;
import com.calmetra.listener.ActionListener;
import com.calmetra.model.OrderInfo;
import com.calmetra.view.control.CustomViewAnimator;

public class OrderGoodsListAdapter extends BaseAdapter {

	Activity activity;
	OrderInfo order;
	CustomViewAnimator viewAnimator;
	String orderType;
	ActionListener listener;

	public OrderGoodsListAdapter(Activity activity, OrderInfo order,
			CustomViewAnimator viewAnimator, String orderType,
			ActionListener listener) {
		this.activity = activity;
		this.order = order;
		this.viewAnimator = viewAnimator;
		this.orderType = orderType;
		this.listener = listener;
	}

	@Override
	public int getCount() {

		return order.getGoodsList().size();
	}

	@Override
	public Object getItem(int position) {

		return order.getGoodsList().get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderGoodsViewHolder holder;
		if (convertView == null) {
			holder = new OrderGoodsViewHolder(this);

			convertView = View.inflate(activity,
					R.layout.item_order_goods_list, null);

			holder.goodsImage = (ImageView) convertView
					.findViewById(R.id.goodsImage);
			holder.infoText = (TextView) convertView.findViewById(R.id.infoText);
			holder.nameText = (TextView) convertView.findViewById(R.id.nameText);
			holder.countText = (TextView) convertView
					.findViewById(R.id.countText);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.priceText);
			holder.commentButton = (Button) convertView
					.findViewById(R.id.commentButton);
			holder.divider = (View) convertView
					.findViewById(R.id.footerDivider);

			convertView.setTag(holder);
		} else {
			holder = (OrderGoodsViewHolder) convertView.getTag();
		}

		// For order type 8 the image gets a fixed cash drawable as its background and no logo is
		// loaded. OrderListAdapter builds a single synthetic goods entry for such orders. Every
		// other type loads the item's logo through ImageLoader.
		if (Integer.valueOf(order.getType()) != 8) {
			ImageLoader.getInstance(activity).displayImage(
					order.getGoodsList().get(position).getGoodsLogo(),
					holder.goodsImage, true, false);
		} else {
			holder.goodsImage
					.setBackgroundResource(R.drawable.icon_activity_cash);
		}

		holder.nameText
				.setText(order.getGoodsList().get(position).getGoodsName());
		// Price and count are shown as raw strings with a prefix. For example, price "12.5"
		// becomes "￥ 12.5" and count "2" becomes "X 2".
		holder.priceText.setText("￥ "
				+ order.getGoodsList().get(position).getGoodsPrice());
		holder.countText.setText("X "
				+ order.getGoodsList().get(position).getGoodsCount());

		holder.divider.setVisibility(View.VISIBLE);

		// Types 2, 4, 6, 7 and 8 set infoText. Types 4 and 7 both show the order date, type 2
		// shows the item's attributes, and type 6 shows the item's end time. Any other type leaves
		// infoText with whatever the view already held.
		switch (Integer.valueOf(order.getType())) {
		case 2:
			holder.infoText.setText(order.getGoodsList().get(position)
					.getGoodsAttr());
			break;
		case 4:
			holder.infoText.setText("下单时间: " + order.getDate());
			break;
		case 6:
			holder.infoText.setText("截止时间： "
					+ order.getGoodsList().get(position).getEndTime());
			break;
		case 7:
			holder.infoText.setText("下单时间: " + order.getDate());
			break;
		case 8:
			holder.infoText.setText("");
			break;

		default:
			break;
		}

		// isComm "1" is the only value that shows the comment button, and it binds a
		// GoodsCommentClickListener for this position. Values 0, 2 and 3 hide the button. Any
		// other value leaves its visibility and listener as they were.
		switch (Integer.valueOf(order.getGoodsList().get(position).getIsComm())) {
		case 0:

			// 不可点评
			holder.commentButton.setVisibility(View.GONE);

			break;
		case 1:

			// 可点评
			holder.commentButton.setVisibility(View.VISIBLE);
			holder.commentButton.setOnClickListener(new GoodsCommentClickListener(this, position));

			break;
		case 2:

			holder.commentButton.setVisibility(View.GONE);

			break;
		case 3:

			holder.commentButton.setVisibility(View.GONE);

			break;
		default:
			break;
		}

		return convertView;
	}

}
