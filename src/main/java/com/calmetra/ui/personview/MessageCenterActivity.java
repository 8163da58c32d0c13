/*
 * Lists message categories from the server and routes each tap, by the item's integer type, to a
 * detail screen. Every successful load replaces the contents of messageItems, which the adapter
 * reads directly. Reading a category is reported through markMessageRead, whose success reloads
 * the list and tells PersonFragment's shared instance to refresh its count. Types 1, 2 and 5 are
 * marked read right after their screen starts. Type 0 is started for a result instead, and the
 * list reloads only when a result code of 16714 comes back.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.MessageCenterNewInfo;
import com.calmetra.model.MessageCenterNewItem;
import com.calmetra.model.Response;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.ui.fragment.PersonFragment;
import com.calmetra.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageCenterActivity extends ToolBarActivity {
	/**
	 * Refilled in place rather than reassigned, so the adapter, which reads this same list, stays
	 * current.
	 */
	private List<MessageCenterNewItem> messageItems = new ArrayList<MessageCenterNewItem>();
	private MessageAdapter adapter;
	private ListView listView;

	/**
	 * 获取消息中心数据
	 */
	private void loadMessages(boolean needlife) {
		
		// needlife is passed through unchanged: the first load uses true, and reloads after
		// reading use false.
		ApiClient.getMessageCenterList(this, needlife, new ResponseCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> T onResponse(T data) {

				MessageCenterNewInfo oj = (MessageCenterNewInfo) data;
				// Only a success clears and refills the list; on failure, the current rows stay.
				if (oj.getCode() == 1) {
					messageItems.clear();
					for (MessageCenterNewItem items : oj.getList()) {
						messageItems.add(items);
					}
					// The adapter is attached on the first success, and until then the list has
					// none; later successes only notify it.
					if (adapter == null) {
						adapter = new MessageAdapter();
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				}

				return null;
			}
		}, MessageCenterNewInfo.class);
	}

	/**
	 * type is the numeric category sent as a string, e.g. type 2 is sent as "2".
	 */
	private void markMessageRead(String type) {
		ApiClient.readMessage(this, type, new ResponseCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public <T> T onResponse(T data) {
				Response oj = (Response) data;

				if (oj.getCode() == 1) {
					loadMessages(false);
					// Keeps the unread count on the person screen in line with the server after a
					// category is read.
					PersonFragment.getInstance().refreshMessageCount();
				}

				return null;
			}
		}, Response.class);
	}

	/**
	 * 页面布局
	 */
	private void initViews() {
		listView = (ListView) findViewById(R.id.message_center_new_layout_lv);
		TextView intentEmptyView = (TextView) findViewById(R.id.message_center_new_layout_tv);
		listView.setEmptyView(intentEmptyView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Types other than 0, 1, 2 and 5 match no case, so the tap does nothing.
				int type = messageItems.get(position).getType();
				String title = messageItems.get(position).getName();

				switch (type) {

				case 0:
					// Started for a result with request code 0; there is no markMessageRead call
					// here, and the reload depends on onActivityResult.
					startActivityForResult(
							new Intent(MessageCenterActivity.this,
									FriendAssistantActivity.class).putExtra(
									"friend_assistant_msgturn",
									"isFromMsgTurn"), 0);
					break;
				case 1:
					startActivity(new Intent(MessageCenterActivity.this,
							MessageOrderLogsticsActivity.class).putExtra(
							"message_order_logistics_title",
							title).putExtra("message_order_logistics_type",
							type));

					// Marked read as soon as the detail screen starts, without waiting for it to
					// return.
					markMessageRead(type + "");

					break;
				case 2:
					startActivity(new Intent(MessageCenterActivity.this,
							PayCenterActivity.class));

					markMessageRead(type + "");

					break;
				case 5:
					startActivity(new Intent(MessageCenterActivity.this,
							MessageSystemActivity.class).putExtra(
							"message_system_title", title)
							.putExtra("message_system_type",
									type));

					markMessageRead(type + "");

					break;
				}
			}
		});
		// 开始加载数据
		loadMessages(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked, so any screen started for a result that returns 16714
		// triggers the reload and count refresh.
		if (resultCode == 16714) {
			loadMessages(false);
			PersonFragment.getInstance().refreshMessageCount();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center_layout);
		setTitleText("消息中心");
		initViews();
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messageItems.size();
		}

		@Override
		public Object getItem(int position) {
			return messageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Only new rows inflate the layout and cache their child views in the tag; recycled
			// rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(MessageCenterActivity.this,
						R.layout.message_center_new_adapter_layout, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.message_center_new_adapter_iv);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.message_center_new_title_tv);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.message_center_new_time_tv);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.message_center_new_contant_tv);
				holder.countView = (TextView) convertView
						.findViewById(R.id.message_center_new_adapter_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageUtil.display(messageItems.get(position).getLogo(),
					holder.iconView);

			holder.titleView.setText(messageItems.get(position).getName());
			holder.timeView.setText(messageItems.get(position).getTime());
			holder.contentView
					.setText(messageItems.get(position).getContent());
			// The count text is always set, and the badge shows only for counts above zero, so a
			// recycled row never keeps a stale visible badge.
			holder.countView.setText("" + messageItems.get(position).getNewCount());
			if (messageItems.get(position).getNewCount() > 0) {
				holder.countView.setVisibility(View.VISIBLE);
			} else {
				holder.countView.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView iconView;// 图标
			TextView titleView;// 名字
			TextView timeView;// 时间
			TextView contentView;// 内容
			TextView countView;// 未读数
		}
	}
}
