/*
 * Binds a list of AppealInfo records to list rows. A row layout is inflated only when no recycled
 * view is offered, and its child views are cached in an AppealViewHolder stored as the view's tag.
 * Each getView call fills in the dates, a shortened reason, a status label chosen from the numeric
 * status and the logo. It then attaches a click listener that carries the row position.
 */
package com.calmetra.view.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.image.ImageLoader;
import com.calmetra.model.AppealInfo;

import java.util.List;

/**
 * 申诉adapter
 * 
 */
public class AppealAdapter extends BaseAdapter {

	List<AppealInfo> appeals;

	Activity activity;

	/**
	 * The list is kept by reference, not copied, so getCount and getView read its current contents
	 * on every call.
	 */
	public AppealAdapter(Activity activity, List<AppealInfo> appeals) {
		this.activity = activity;
		this.appeals = appeals;
	}

	@Override
	public int getCount() {
		return appeals.size();
	}

	@Override
	public Object getItem(int position) {
		return appeals.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppealViewHolder viewHolder;
		// A null convertView means the list has no row to recycle, so the views are inflated and
		// looked up once; later binds reuse the holder from the tag.
		if (convertView == null) {
			viewHolder = new AppealViewHolder(this);
			convertView = View.inflate(activity, R.layout.lv_item_buyer_appeal,
					null);

			viewHolder.logo = (ImageView) convertView.findViewById(2131099823);
			viewHolder.appealDate = (TextView) convertView
					.findViewById(R.id.tv_appealdate);

			viewHolder.responseDate = (TextView) convertView
					.findViewById(R.id.tv_responsedate);
			viewHolder.reason = (TextView) convertView
					.findViewById(R.id.tv_appealreason);
			viewHolder.status = (TextView) convertView.findViewById(R.id.tv_status);
			viewHolder.container = (RelativeLayout) convertView
					.findViewById(R.id.rl_appeal_view);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (AppealViewHolder) convertView.getTag();
		}

		viewHolder.appealDate.setText(appeals.get(position).getAppealDate());

		// Clearing the text on a null response date keeps a recycled row from showing the previous
		// item's date.
		if (appeals.get(position).getResponseDate() != null)
			viewHolder.responseDate.setText(appeals.get(position).getResponseDate());
		else
			viewHolder.responseDate.setText("");

		// long reasons are cut to five characters
		if (appeals.get(position).getReason().length() > 5) {
			// For example, a seven-character reason "ABCDEFG" is shown as "ABCDE..." while a
			// five-character reason is shown whole.
			viewHolder.reason.setText(appeals.get(position).getReason()
					.substring(0, 5)
					+ "...");
		} else {
			viewHolder.reason.setText(appeals.get(position).getReason());
		}

		// The status string is parsed with Integer.valueOf. Values 0, 1 and 2 each pick a label,
		// and any other number leaves the text as the recycled row last had it.
		switch (Integer.valueOf(appeals.get(position).getStatus())) {
		case 0:
			viewHolder.status.setText("已关闭");

			break;
		case 1:
			viewHolder.status.setText("处理中");

			break;
		case 2:
			viewHolder.status.setText("处理完成");
			break;

		default:
			break;
		}

		// A new listener is built on every bind so the click reports this row's current position
		// rather than the position the recycled view showed before.
		viewHolder.container
				.setOnClickListener(new AppealItemClickListener(this, position));

		ImageLoader.getInstance(activity).displayImage(appeals.get(position).getLogo(),
				viewHolder.logo, true, false);

		return convertView;
	}

}
