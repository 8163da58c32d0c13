/*
 * Builds the rows of a payment-record list: a sign-aware amount, a time, a status label and an
 * icon and title chosen by record type. Each row is a horizontal scroll view whose front panel
 * fills the screen width, so swiping left reveals a delete area. Tapping that area sends a delete
 * request for the record. A successful reply is passed to the callback given at construction, and
 * the server message is shown as a toast. A field shared by all rows tracks the last released row
 * so that a new touch can close it.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.ChargeMsgInfo;
import com.calmetra.model.Response;

import java.util.List;

public class PayCenterListAdapter extends BaseAdapter {

	private Activity activity;
	private List<ChargeMsgInfo> chargeMsgs;
	private ConfirmCallback listener;
	/**
	 * Row most recently released; shared by every row so the next touch-down anywhere can scroll
	 * that row closed.
	 */
	private View lastTouchedView;

	public PayCenterListAdapter(Activity activity,
			List<ChargeMsgInfo> chargeMsgs, ConfirmCallback listener) {
		this.activity = activity;
		this.chargeMsgs = chargeMsgs;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return chargeMsgs.size();
	}

	@Override
	public Object getItem(int position) {
		return chargeMsgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// A null view means a fresh inflate; otherwise the recycled row's holder comes back from
		// its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(activity,
					R.layout.pay_center_list_adapter_layout, null);
			holder.icon = (ImageView) view
					.findViewById(R.id.pay_center_list_adapter_iv);
			holder.title = (TextView) view
					.findViewById(R.id.pay_center_list_adapter_title);
			holder.reason = (TextView) view
					.findViewById(R.id.pay_center_list_adapter_reason);
			holder.money = (TextView) view
					.findViewById(R.id.pay_center_list_adapter_money);
			holder.time = (TextView) view
					.findViewById(R.id.pay_center_list_adapter_time);
			holder.deleteLayout = (RelativeLayout) view
					.findViewById(R.id.paycenter_list_goods_adapter_rl_delete);
			holder.frontLayout = (RelativeLayout) view
					.findViewById(R.id.paycenter_list_goods_adapter_front);
			holder.scrollView = (HorizontalScrollView) view
					.findViewById(R.id.paycenter_list_goods_adapter_scrollview);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// A leading minus moves in front of the currency sign: "-12.50" shows "-￥12.50", "8" shows
		// "￥8".
		if (chargeMsgs.get(position).getPayMoney().startsWith("-")) {
			holder.money.setText("-￥"
					+ chargeMsgs.get(position).getPayMoney().substring(1));
		} else {
			holder.money.setText("￥" + chargeMsgs.get(position).getPayMoney());
		}
		holder.time.setText(chargeMsgs.get(position).getTime());

		// Stays empty for any state code other than 0, 1 or 2, so the reason line shows blank; a
		// non-numeric state makes parseInt throw.
		String state = "";
		switch (Integer.parseInt(chargeMsgs.get(position).getState())) {
		case 0:
			state = "处理中";
			break;
		case 1:
			state = "交易成功";
			break;
		case 2:
			state = "交易失败";
			break;
		default:
			break;
		}
		// The default case clears the icon so a recycled row doesn't keep the previous record's
		// image.
		switch (Integer.parseInt(chargeMsgs.get(position).getType())) {
		case 1:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.chongzhi));
			holder.title.setText(chargeMsgs.get(position).getTitle());
			holder.reason.setText(state);
			break;

		case 2:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.gouwu));
			holder.title.setText(chargeMsgs.get(position).getTitle());
			holder.reason.setText(state);
			break;

		case 3:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.tixian));
			holder.title.setText(chargeMsgs.get(position).getTitle());
			String r = chargeMsgs.get(position).getReason();
			// For type 3 only, a failed state (2) with a non-empty reason shows that reason
			// instead of the generic failure label.
			if (Integer.parseInt(chargeMsgs.get(position).getState()) == 2
					&& r != null && !r.equals("")) {
				holder.reason.setText(r);
			} else {
				holder.reason.setText(state);
			}
			break;

		case 4:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.tuikuan));
			holder.title.setText(chargeMsgs.get(position).getTitle());
			holder.reason.setText(state);
			break;

		case 5:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.zhuanzhang));
			holder.title.setText(chargeMsgs.get(position).getTitle());
			holder.reason.setText(state);
			break;

		default:
			holder.icon.setImageDrawable(null);
			holder.title.setText(chargeMsgs.get(position).getTitle());
			holder.reason.setText(state);
			break;
		}

		// 设置前景的宽度为屏幕宽度
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.frontLayout
				.getLayoutParams();
		// Making the front panel as wide as the screen pushes the delete area off to the right,
		// visible only after a horizontal scroll.
		lp.width = AppUtils.getScreenWidth();
		holder.frontLayout.setLayoutParams(lp);
		// Set again on every bind so a recycled row deletes the record now at this position, not
		// the one it showed before.
		holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApiClient.deleteChargeMsg(activity, chargeMsgs.get(position)
						.getId(), new ResponseCallback() {

					@Override
					public <T> T onResponse(T data) {
						Response resp = (Response) data;
						// Only code 1 reaches the callback; the adapter does not remove the item
						// itself. The toast is shown whatever the code.
						if (resp.getCode() == 1) {
							if (listener != null) {
								listener.onConfirm(resp);
							}
						}
						ToastUtils.show(resp.getMsg());
						return null;
					}
				}, Response.class);

			}

		});
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Scrolls the previously released row back to closed if it was left open.
					if (lastTouchedView != null
							&& lastTouchedView.getScrollX() != 0) {
						((HorizontalScrollView) lastTouchedView).smoothScrollTo(
								0, 0);
					}
					break;
				case MotionEvent.ACTION_UP:
					ViewHolder holder = (ViewHolder) v.getTag();
					int scrollX = holder.scrollView.getScrollX();
					int deleteWidth = holder.deleteLayout.getWidth();
					// The row is stored before the snap decision, including when it was not
					// scrolled.
					lastTouchedView = v;
					// 向左拉动距离为0时不处理
					if (scrollX != 0) {
						// 向左滑动距离不到删除栏宽度的一半，缩回去
						if (scrollX < deleteWidth / 2) {
							holder.scrollView.smoothScrollTo(0, 0);
						} else {
							// 向左滑动的距离超过了删除框宽度一半
							holder.scrollView.smoothScrollTo(deleteWidth, 0);
						}
					}
					// Only the release is consumed here; every other action returns false and is
					// left to the view.
					return true;
				}
				return false;
			}

		});
		// Resets a recycled row that was left swiped open so the new item starts closed.
		if (holder.scrollView.getScrollX() != 0)
			holder.scrollView.scrollTo(0, 0);
		return view;
	}

	/**
	 * Holds the row's child views, cached in the view tag to skip repeated lookups.
	 */
	public class ViewHolder {
		ImageView icon;
		TextView title;
		TextView reason;
		TextView money;
		TextView time;
		HorizontalScrollView scrollView;
		RelativeLayout deleteLayout;
		RelativeLayout frontLayout;
	}
}
