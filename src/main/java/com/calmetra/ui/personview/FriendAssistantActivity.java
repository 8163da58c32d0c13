/*
 * Shows the friend requests that the server returns and lets the user answer each one from its
 * list row. loadAddMeList refills the shared addMeList in place and then either attaches the
 * adapter or notifies it, and the adapter draws rows from that same list. A row's yes or no button
 * sends handleAddRequest for that row's item. On success it sets a result code chosen from the
 * launching intent's extra, reloads the list and refreshes PersonFragment's message count. With
 * either outcome it shows the server message and finishes the activity.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ApiClient;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.AddMeInfo;
import com.calmetra.model.AddMeListInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.fragment.PersonFragment;
import com.calmetra.widget.AnimListView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:好友助手
 *
 */
public class FriendAssistantActivity extends ToolBarActivity {

	/**
	 * Intent extra "friend_assistant_msgturn". When a request succeeds it is compared with
	 * "isFromMsgTurn" to choose result code 16714 or 16715.
	 */
	private String source;
	/**
	 * Backing list for the adapter. Each load clears and refills this same instance, so the
	 * adapter never needs a new reference.
	 */
	private List<AddMeInfo> addMeList = new ArrayList<>();
	private AnimListView listView;
	/**
	 * Created on the first response; later loads only call notifyDataSetChanged.
	 */
	private AddMeAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		source = getIntent().getStringExtra("friend_assistant_msgturn"); //判断从哪里来
		setContentView(R.layout.friend_assistant_layout);
		setTitleText("好友助手");
		source = getIntent().getStringExtra("friend_assistant_msgturn"); //判断从哪里来
		initViews();
	}

	private void initViews() {

		listView = (AnimListView) findViewById(R.id.friend_assistant_layout_lv);
		TextView textView = (TextView) findViewById(R.id.friend_assistant_layout_tv);
		// The text view shows whenever the list has no rows: before the first response, or after a
		// response whose code is not 1.
		listView.setEmptyView(textView);

		loadAddMeList();
	}

	private void loadAddMeList() {

		ApiClient.getAddMeList(this, new ResponseCallback() {
			@Override
			public <T> T onResponse(T result) {

				AddMeListInfo slfAddMeListInfo = (AddMeListInfo) result;
				// The list is cleared before the code check, so a response with a code other than
				// 1 leaves the list empty instead of keeping stale rows.
				addMeList.clear();
				if (slfAddMeListInfo.getCode() == 1) {
					for (AddMeInfo addMeInfo : slfAddMeListInfo.getInfo()) {
						addMeList.add(addMeInfo);
					}
				}

				if (adapter == null) {
					adapter = new AddMeAdapter();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				return null;
			}
		}, AddMeListInfo.class);
	}

	private class AddMeAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return addMeList.size();
		}

		@Override
		public Object getItem(int position) {

			return addMeList.get(position);
		}

		@Override
		public long getItemId(int position) {

			// Ids are plain positions; they are not stable ids tied to the items.
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder tag. The click listeners are assigned again on
		 * every call, so a recycled row's buttons act on the position it now shows.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(FriendAssistantActivity.this, R.layout.friend_assistant_list_adapter, null);
				viewHolder.nameView = (TextView) convertView.findViewById(R.id.friend_assistant_list_adapter_tv_name);
				viewHolder.timeView = (TextView) convertView.findViewById(R.id.friend_assistant_list_adapter_tv_time);
				viewHolder.addInfoView = (TextView) convertView.findViewById(R.id.friend_assistant_list_adapter_tv_addinfo);
				viewHolder.yesButton = (Button) convertView.findViewById(R.id.friend_assistant_list_adapter_btn_yes);
				viewHolder.noButton = (Button) convertView.findViewById(R.id.friend_assistant_list_adapter_btn_no);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.nameView.setText(addMeList.get(position).getNickname());
			// The server value gets a days-ago suffix, so a value of 3 shows as "3天前".
			viewHolder.timeView.setText(addMeList.get(position).getCreatdate() + "天前");
			viewHolder.addInfoView.setText(addMeList.get(position).getContent());
			viewHolder.yesButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The yes button sends "1" together with the aid, id and mid of this row's
					// item.
					ApiClient.handleAddRequest(FriendAssistantActivity.this, "1", addMeList.get(position).getAid(), addMeList.get(position).getId(), addMeList.get(position).getMid(), new ResponseCallback() {
						@Override
						public <T> T onResponse(T result) {

							Response response = (Response) result;
							if (response.getCode() == 1) {
								// 16714 goes back when the screen was opened with "isFromMsgTurn";
								// every other source gets 16715.
								if(source.equals("isFromMsgTurn")){
									FriendAssistantActivity.this.setResult(16714);
								}
								else FriendAssistantActivity.this.setResult(16715);

								loadAddMeList();

								if(PersonFragment.getInstance()!=null)
									PersonFragment.getInstance().refreshMessageCount();



							}
							// These run whatever the response code, so the activity closes even
							// after a failed request.
							ToastUtils.show(response.getMsg());
							finish();

							return null;
						}
					}, Response.class);
				}
			});
			viewHolder.noButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Same flow as the yes button, but sends "-1".
					ApiClient.handleAddRequest(FriendAssistantActivity.this, "-1", addMeList.get(position).getAid(), addMeList.get(position).getId(), addMeList.get(position).getMid(), new ResponseCallback() {
						@Override
						public <T> T onResponse(T result) {

							Response response = (Response) result;
							if (response.getCode() == 1) {
								if(source.equals("isFromMsgTurn")){
									FriendAssistantActivity.this.setResult(16714);
								}
								else FriendAssistantActivity.this.setResult(16715);

								loadAddMeList();

								if(PersonFragment.getInstance()!=null)
									PersonFragment.getInstance().refreshMessageCount();
							}
							ToastUtils.show(response.getMsg());
							finish();

							return null;
						}
					}, Response.class);
				}
			});

			return convertView;
		}

		/**
		 * Caches the row's child views so a recycled row skips the findViewById lookups.
		 */
		private class ViewHolder {
			TextView nameView;
			TextView timeView;
			TextView addInfoView;
			Button yesButton;
			Button noButton;
		}
	}


}
