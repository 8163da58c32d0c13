/*
 * Renders a list of orders. Each row holds a nested ListView of that order's goods, backed by a
 * fresh OrderGoodsListAdapter. getView binds shop name, order id and total, then sets the action
 * buttons from several string fields. status picks which of the left, right and more buttons show
 * and which listeners they get. isClose decides whether cancelling is offered, and isAppeal
 * switches the left button between an appeal and an appeal in progress. A final isReturn pass can
 * override the left button's visibility set by the status switch, so the two blocks must be read
 * together.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.ActionListener;
import com.calmetra.utils.AppUtils;
import com.calmetra.model.OrderGoodsInfo;
import com.calmetra.model.OrderInfo;
import com.calmetra.view.control.CustomViewAnimator;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {
	Activity activity;
	List<OrderInfo> orders;
	CustomViewAnimator viewAnimator;
	ActionListener listener;

	public OrderListAdapter(Activity activity, List<OrderInfo> orders,
			CustomViewAnimator viewAnimator, ActionListener listener) {
		this.activity = activity;
		this.orders = orders;
		this.listener = listener;
		this.viewAnimator = viewAnimator;
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OrderViewHolder2 holder;
		if (convertView == null) {
			holder = new OrderViewHolder2(this);

			convertView = View.inflate(activity, R.layout.item_order_list, null);

			holder.shopName = (TextView) convertView
					.findViewById(R.id.shopName);
			holder.goodsList = (ListView) convertView
					.findViewById(R.id.goodsList);
			holder.totalText = (TextView) convertView
					.findViewById(R.id.totalText);
			holder.leftButton = (Button) convertView
					.findViewById(R.id.leftButton);
			holder.rightButton = (Button) convertView
					.findViewById(R.id.rightButton);
			holder.statusLayout = (RelativeLayout) convertView
					.findViewById(R.id.statusLayout);
			holder.moreButton = (ImageButton) convertView
					.findViewById(R.id.moreButton);
			holder.orderIdText = (TextView) convertView
					.findViewById(R.id.orderIdText);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.itemLayout);
			holder.statusDivider = (View) convertView
					.findViewById(R.id.statusDivider);
			holder.footerDivider = (View) convertView
					.findViewById(R.id.footerDivider);
			holder.returnButton = (Button) convertView
					.findViewById(R.id.returnRequestButton);

			convertView.setTag(holder);
		} else {
			holder = (OrderViewHolder2) convertView.getTag();
		}

		// Only the last row shows footerDivider. For example, with 3 orders, position 2 shows it
		// and positions 0 and 1 hide it. Both branches set it because a recycled row may carry
		// either state.
		if (position == getCount() - 1) {
			holder.footerDivider.setVisibility(View.VISIBLE);
		} else {
			holder.footerDivider.setVisibility(View.GONE);
		}

		holder.shopName.setText(orders.get(position).getShopName());
		holder.orderIdText.setText(orders.get(position).getOrderId());
		holder.totalText.setText("￥ " + orders.get(position).getTotal());

		if (orders.get(position) != null) {
			// A new goods adapter is built on every bind, since the nested list must show the
			// goods of whatever order the recycled row now holds.
			if (Integer.valueOf(orders.get(position).getType()) != 8) {
				
				holder.goodsList.setVisibility(View.VISIBLE);
				holder.goodsAdapter = new OrderGoodsListAdapter(activity,
						orders.get(position), viewAnimator, orders
								.get(position).getType(), listener);
				holder.goodsList.setAdapter(holder.goodsAdapter);

				AppUtils.setListViewHeight(holder.goodsList);
			} else {
				// A type 8 order gets one synthetic entry labelled 当面付, priced at the order total,
				// with count "1" and isComm "0" so the nested adapter hides its comment button.
				// setGoodsList writes this list back into the OrderInfo held in the shared orders
				// list, so the order keeps it after this bind.
				holder.goodsList.setVisibility(View.VISIBLE);
				OrderGoodsInfo goods = new OrderGoodsInfo();
				goods.setGoodsName("当面付");
				goods.setGoodsPrice(orders.get(position).getTotal());
				
				goods.setGoodsCount("1");

				goods.setIsComm("0");
				
				List<OrderGoodsInfo> goodsList = new ArrayList<OrderGoodsInfo>();
				
				goodsList.add(goods);
				
				orders.get(position).setGoodsList(goodsList);
				
				holder.goodsAdapter = new OrderGoodsListAdapter(activity, orders.get(position), 
						viewAnimator, orders.get(position).getType(), listener);
				holder.goodsList.setAdapter(holder.goodsAdapter);

				AppUtils.setListViewHeight(holder.goodsList);
			}
		}

		// The buttons are reset case by case because a recycled row still carries the previous
		// order's states. Status 7 and any value outside 0–6 and 8 fall to default and leave those
		// states untouched.
		switch (Integer.valueOf(orders.get(position).getStatus())) {
		// Status 0: the right button binds PayOrderListener. The left cancel button appears only
		// when isClose is "1".
		case 0:
			// 待付款
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.rightButton.setEnabled(true);
			holder.moreButton.setVisibility(View.GONE);
			holder.statusDivider.setVisibility(View.GONE);

			// 文字显示
			holder.rightButton.setText("支付");
			holder.leftButton.setText("取消订单");
			holder.leftButton.setBackgroundResource(R.drawable.btn_order_status);

			// 是否可取消
			if (orders.get(position).getIsClose().equals("1")) {
				holder.leftButton.setVisibility(View.VISIBLE);
				holder.leftButton.setOnClickListener(new CancelOrderListener(
						this, position));
			} else {
				holder.leftButton.setVisibility(View.GONE);
			}

			holder.rightButton.setOnClickListener(new PayOrderListener(this,
					position));

			break;
		// Statuses 1 and 2 offer only cancelling, with a different listener each. When isClose is
		// not "1", the whole status bar is hidden, because its right and more buttons are already
		// gone.
		case 1:

			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setBackgroundResource(R.drawable.btn_order_status);
			holder.rightButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.GONE);
			holder.statusDivider.setVisibility(View.GONE);

			holder.leftButton.setText("取消订单");

			if (orders.get(position).getIsClose().equals("1")) {
				holder.leftButton
						.setOnClickListener(new CancelPaidOrderListener(this,
								position));
			} else {
				holder.leftButton.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.GONE);
			}

			break;
		case 2:

			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.leftButton.setText("取消订单");
			holder.rightButton.setVisibility(View.GONE);
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setBackgroundResource(R.drawable.btn_order_status);
			holder.moreButton.setVisibility(View.GONE);
			holder.statusDivider.setVisibility(View.GONE);

			if (orders.get(position).getIsClose().equals("1")) {
				holder.leftButton
						.setOnClickListener(new CancelShippedOrderListener(
								this, position));
			} else {
				holder.leftButton.setVisibility(View.GONE);
				holder.statusLayout.setVisibility(View.GONE);
			}

			break;
		// Status 3: the right button binds UseCouponListener. Unlike statuses 1 and 2, a
		// non-closable order keeps statusLayout visible, because the right button still shows.
		case 3:

			// 待使用
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.rightButton.setText("使用");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setText("取消订单");
			holder.leftButton.setBackgroundResource(R.drawable.btn_order_status);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.rightButton.setEnabled(true);
			holder.moreButton.setVisibility(View.GONE);
			holder.statusDivider.setVisibility(View.GONE);

			holder.rightButton.setOnClickListener(new UseCouponListener(this, position));
			
			if (orders.get(position).getIsClose().equals("1")) {
				holder.leftButton
						.setOnClickListener(new CancelCouponOrderListener(this,
								position));
			} else {
				holder.leftButton.setVisibility(View.GONE);
			}

			break;
		// Status 4: isAppeal "0" makes the left button an appeal button. "3" gives it the pending
		// style, hides the confirm button and binds ViewAppealListener. Any other value hides the
		// left button. ConfirmReceiptListener is bound even when the right button ends up hidden.
		case 4:

			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.rightButton.setText("确认收货");
			holder.rightButton.setEnabled(true);
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setBackgroundResource(R.drawable.btn_order_status);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
			holder.statusDivider.setVisibility(View.GONE);

			
			if(orders.get(position).getIsAppeal().equals("0")) {
				//未申诉
				holder.leftButton.setText("申诉");
				holder.leftButton.setOnClickListener(new AppealListener(this, position));
			} else if(orders.get(position).getIsAppeal().equals("3")) {
				//申诉中
				holder.leftButton.setText("申诉中");
				holder.leftButton.setBackgroundResource(R.drawable.btn_order_pending);
				holder.rightButton.setVisibility(View.GONE);
				holder.leftButton.setOnClickListener(new ViewAppealListener(this, position));
			} else {
				holder.leftButton.setVisibility(View.GONE);
			}
			
			holder.rightButton.setOnClickListener(new ConfirmReceiptListener(
					this, position));

			break;
		// Status 5 also shows moreButton and statusDivider. isAppeal chooses the left button's
		// state as in status 4, but with AppealItemListener and AppealProgressListener.
		case 5:

			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.leftButton.setText("申诉");
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.leftButton.setBackgroundResource(R.drawable.btn_order_status);
			holder.rightButton.setVisibility(View.GONE);
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.statusDivider.setVisibility(View.VISIBLE);

			if (orders.get(position).getIsAppeal().equals("0")) {
				holder.statusLayout.setVisibility(View.VISIBLE);
				holder.leftButton.setOnClickListener(new AppealItemListener(
						this, position));
			} else if (orders.get(position).getIsAppeal().equals("3")) {
				// 申诉中
				holder.leftButton.setText("申诉中");
				holder.leftButton.setBackgroundResource(R.drawable.btn_order_pending);
				holder.rightButton.setVisibility(View.GONE);
				holder.leftButton.setOnClickListener(new AppealProgressListener(this, position));
			} else {
				holder.leftButton.setVisibility(View.GONE);
			}

			break;
		case 6:

			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.GONE);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.VISIBLE);
			holder.statusDivider.setVisibility(View.VISIBLE);

			break;
		// Status 8 shows the right button disabled with the refunding label. Statuses 0, 3 and 4
		// call setEnabled(true), which re-enables it when the row is recycled.
		case 8:

			// 退款中
			holder.leftButton.setVisibility(View.GONE);
			holder.rightButton.setVisibility(View.VISIBLE);
			holder.rightButton.setText("退款中");
			holder.rightButton.setEnabled(false);
			holder.statusLayout.setVisibility(View.VISIBLE);
			holder.moreButton.setVisibility(View.GONE);
			holder.statusDivider.setVisibility(View.GONE);

			break;

		default:
			break;
		}

		holder.moreButton
				.setOnClickListener(new ToggleDetailListener(this, position));

		// This pass runs after the status switch and overrides it. "1" shows the refund-request
		// button and hides the left button. "0" hides the refund button and re-derives the left
		// button from status and isClose. "2" forces the left button visible. Any other value
		// keeps what the switch set.
		if (orders.get(position).getIsReturn().equals("1")) {

			// 可申请退款
			holder.returnButton.setVisibility(View.VISIBLE);
			holder.returnButton.setText("申请退款");
			holder.leftButton.setVisibility(View.GONE);
			holder.returnButton.setOnClickListener(new ReturnRequestListener(this, position));

		} else if (orders.get(position).getIsReturn().equals("0")) {

			// 不可申请退款
			holder.returnButton.setVisibility(View.GONE);

			// Example: status 4 with isReturn "0" lands in the else branch and hides the left
			// button, even when isAppeal is "0" and the switch had made it an appeal button.
			int pendingOrPaid = Integer.valueOf(orders.get(position)
					.getStatus());
			if (pendingOrPaid == 0
					|| pendingOrPaid == 1
					|| pendingOrPaid == 2
					|| pendingOrPaid == 3) {
				if (orders.get(position).getIsClose().equals("1")) {
					holder.leftButton.setVisibility(View.VISIBLE);
				} else {
					holder.leftButton.setVisibility(View.GONE);
				}
			} else {
				holder.leftButton.setVisibility(View.GONE);
			}

		} else if(orders.get(position).getIsReturn().equals("2")) {
			holder.leftButton.setVisibility(View.VISIBLE);
			holder.returnButton.setVisibility(View.GONE);
			
		}

		// Both listeners are rebound per bind with this order's position, so taps on a recycled
		// row or its nested goods rows refer to the current order.
		holder.itemLayout.setOnClickListener(new OrderDetailListener(this, position));
		holder.goodsList.setOnItemClickListener(new OrderGoodsItemClickListener(this, position));

		return convertView;
	}

}
