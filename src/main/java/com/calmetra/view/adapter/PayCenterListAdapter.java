/*
 * Lists payment records (ChargeMsgInfo). Each record's numeric state maps to a status label and
 * its numeric type to an icon. Each row has a HorizontalScrollView, whose content block is set to
 * the screen width on every bind, and whose scroll offset is reset to zero before the row is
 * returned. Clicks go to PayRecordClickListener with the position, and touches go to
 * PayRecordTouchListener.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.listener.ActionListener;
import com.calmetra.utils.AppUtils;
import com.calmetra.model.ChargeMsgInfo;

import java.util.List;

public class PayCenterListAdapter extends BaseAdapter {

	View headerView;
	Activity activity;
	ActionListener listener;
	List<ChargeMsgInfo> chargeList;

	public PayCenterListAdapter(Activity activity,
			List<ChargeMsgInfo> chargeList, ActionListener listener) {
		this.activity = activity;
		this.chargeList = chargeList;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return chargeList.size();
	}

	@Override
	public Object getItem(int position) {
		return chargeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PayRecordViewHolder holder;
		if (convertView == null) {
			holder = new PayRecordViewHolder(this);

			convertView = View.inflate(activity, R.layout.item_pay_record, null);

			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.titleText);
			holder.stateText = (TextView) convertView
					.findViewById(R.id.stateText);
			holder.moneyText = (TextView) convertView
					.findViewById(R.id.moneyText);
			holder.timeText = (TextView) convertView.findViewById(R.id.timeText);
			holder.itemLayout = (RelativeLayout) convertView
					.findViewById(R.id.itemLayout);
			holder.contentLayout = (RelativeLayout) convertView
					.findViewById(R.id.contentLayout);
			holder.scrollView = (HorizontalScrollView) convertView
					.findViewById(R.id.scrollView);

			convertView.setTag(holder);
		} else {
			holder = (PayRecordViewHolder) convertView.getTag();
		}
		
		holder.moneyText.setText("￥"+chargeList.get(position).getPayMoney());
		holder.timeText.setText(chargeList.get(position).getTime());
		// Integer.parseInt throws NumberFormatException for a null or non-numeric state. States 0,
		// 1 and 2 map to the processing, success and failure labels. Any other number leaves the
		// label empty.
		int state = Integer.parseInt(chargeList.get(position).getState());
		String stateStr = "";
		switch (state) {
		case 0:
			stateStr = "处理中";
			break;
		case 1:
			stateStr = "交易成功";
			break;
		case 2:
			stateStr = "交易失败";
			break;

		default:
			break;
		}
		// Types 1 to 5 set icon, title and state. Any other type clears the icon and shows the
		// record's title and state label.
		switch (Integer.parseInt(chargeList.get(position).getType())) {
		case 1:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_recharge));
			holder.titleText.setText(chargeList.get(position).getTitle());
			holder.stateText.setText(stateStr);
			break;
		case 2:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_refund));
			holder.titleText.setText(chargeList.get(position).getTitle());
			holder.stateText.setText(stateStr);
			break;
		case 3:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_withdraw_deposit));
			holder.titleText.setText(chargeList.get(position).getTitle());
			// Only type 3 reads the reason. A failed record (state 2) with a non-empty reason
			// shows the reason instead of the failure label. State 2 with a null or empty reason
			// still shows the failure label.
			String reason = chargeList.get(position).getReason();
			if (state == 2 && reason != null && !reason.equals("")) {
				holder.stateText.setText(reason);
			} else {
				holder.stateText.setText(stateStr);
			}
			break;
		case 4:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_transfer));
			holder.titleText.setText(chargeList.get(position).getTitle());
			holder.stateText.setText(stateStr);
			break;
		case 5:
			holder.icon.setImageDrawable(activity.getResources().getDrawable(
					R.drawable.icon_buy_coupon));
			holder.titleText.setText(chargeList.get(position).getTitle());
			holder.stateText.setText(stateStr);
			break;

		default:
			holder.icon.setImageDrawable(null);
			holder.titleText.setText(chargeList.get(position).getTitle());
			holder.stateText.setText(stateStr);
			break;
		}
		
		// The cast requires contentLayout's parent to be a RelativeLayout, or it throws
		// ClassCastException. The width is set on every bind, so recycled rows match
		// AppUtils.getScreenWidth too.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.contentLayout.getLayoutParams();
		layoutParams.width = AppUtils.getScreenWidth();
		holder.contentLayout.setLayoutParams(layoutParams);
		
		holder.itemLayout.setOnClickListener(new PayRecordClickListener(this,position));
		
		// A new touch listener is attached on each bind. It is built only from the adapter, with
		// no position.
		convertView.setOnTouchListener(new PayRecordTouchListener(this));
		
		// A recycled row may still be scrolled sideways from its previous record, so its offset is
		// reset to 0 before it is shown.
		if (holder.scrollView.getScrollX() != 0) {
			holder.scrollView.scrollTo(0, 0);
		}
		
		return convertView;
	}
}
