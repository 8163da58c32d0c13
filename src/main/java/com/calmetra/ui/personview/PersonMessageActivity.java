/*
 * Lists chat conversations newest first, each with its last message, time and unread count, and
 * lets a row be swiped open to delete it or tapped to open the chat. loadContacts fetches the
 * contact list from ApiClient and fills each entry from its local Easemob conversation.
 * sortContacts then puts an ordered copy into sortedContacts, which the adapter and the click
 * handlers all index by position. The list reloads in onResume, and again after a delete, so
 * returning from a chat refreshes it. Times are held as millisecond strings and are compared and
 * shown through formatTime at minute precision.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.calmetra.R;
import com.calmetra.chart.ChatActivity;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.EMContactInfo;
import com.calmetra.model.EMContactListInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 会话列表页面
 */
public class PersonMessageActivity extends ToolBarActivity {

    private ListView listView;
    private ContactAdapter2 adapter;
    /**
     * Raw list from the last successful response, with Easemob message data merged in; it is
     * replaced on each load.
     */
    private List<EMContactInfo> contacts = new ArrayList<EMContactInfo>();
    /**
     * Ordered copy shown by the adapter. Every position from the list view or the adapter indexes
     * this list, not contacts.
     */
    private List<EMContactInfo> sortedContacts = new ArrayList<EMContactInfo>();

    /**
     * Returns true when one_date is not later than two_date, which is the condition sortContacts
     * swaps on. A null or empty first time counts as earlier, so contacts with no time sink to the
     * end, while an empty second time counts as later. Equal minutes also return true, and so does
     * a parse failure.
     */
    private boolean isBefore(String one_date, String two_date) {
        if (one_date == null || one_date.equals("")) {
            return true;
        }
        if (two_date == null || two_date.equals("")) {
            return false;
        }
        // Going through the formatted string drops seconds and milliseconds, so two messages sent
        // in the same minute compare as equal.
        one_date = formatTime(one_date);
        two_date = formatTime(two_date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date d1 = sdf.parse(one_date);
            Date d2 = sdf.parse(two_date);
            if (d1.getTime() > d2.getTime()) {
                return false;
            } else if (d1.getTime() < d2.getTime()) {
                return true;
            } else {
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return true;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.person_message_lv);
        TextView textView = (TextView) findViewById(R.id.person_message_layout_tv);
        // The text view replaces the list while the adapter is unset or has no rows.
        listView.setEmptyView(textView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(PersonMessageActivity.this, ChatActivity.class);
                // Reads sortedContacts because positions follow the sorted order the adapter
                // shows.
                intent.putExtra("userId", sortedContacts.get(position).getAid());
                intent.putExtra("nickName", sortedContacts.get(position).getNickname());
                intent.putExtra("photo", sortedContacts.get(position).getPhotoUrl());
                startActivityForResult(intent, 0);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 加载会话数据
     */
    private void loadContacts() {
        ApiClient.getContactList(this, new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                EMContactListInfo info = (EMContactListInfo) response;
                // A failed response leaves sortedContacts and the adapter untouched, so the
                // previous rows stay on screen.
                if (info.getCode() == 1) {
                    // The response's list object becomes contacts, and the merge below edits those
                    // entries in place.
                    contacts = info.getList();
                    if (contacts.size() > 0) {
                        for (int i = 0; i < contacts.size(); i++) {
                            // Each contact's aid names its Easemob conversation. The last local
                            // message, if there is one, supplies the preview text, the time as a
                            // millisecond string and the unread count, overriding the values the
                            // server sent.
                            EMConversation conversation = EMChatManager.getInstance()
                                    .getConversation(contacts.get(i).getAid());
                            EMMessage message = conversation.getLastMessage();
                            // Contacts with no local message keep the fields from the server.
                            if (message != null) {
                                contacts.get(i).setMessage(message.getBody().toString());
                                contacts.get(i).setTime("" + message.getMsgTime());
                                contacts.get(i).setUnReadCount(conversation.getUnreadMsgCount());
                            }
                        }
                    }
                    // Must run after the merge, since sorting reads the merged times.
                    sortContacts();
                    // The adapter is created on the first successful load and only notified on
                    // later loads.
                    if (adapter == null) {
                        adapter = new ContactAdapter2();
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
                return null;
            }
        }, EMContactListInfo.class);
    }

    /**
     * 按时间排序，最新的在前
     */
    private void sortContacts() {
        // Exchange sort on an array copy: for each i it checks every later j and swaps whenever
        // array[i] is not after array[j], so the latest time settles in slot i. Example with A
        // 10:05, B 10:07 and C empty: at i=0, A vs B swaps to B,A,C, then B vs C keeps the order
        // because the empty second time gives false. At i=1, A vs C keeps the order, giving B,A,C.
        EMContactInfo[] array = contacts.toArray(new EMContactInfo[contacts.size()]);
        for (int i = 0; i < array.length - 1; i++) {
            for (int j = i + 1; j < array.length; j++) {
                if (isBefore(array[i].getTime(), array[j].getTime())) {
                    EMContactInfo info = array[i];
                    array[i] = array[j];
                    array[j] = info;
                }
            }
        }
        // Arrays.asList gives a fixed-size list backed by the array. The adapter reads the field
        // on every call, so it sees the new list once notified.
        sortedContacts = Arrays.asList(array);
    }

    /**
     * Parses epoch milliseconds from a decimal string and returns "yyyy-MM-dd HH:mm" in the device
     * time zone, or "" for null or empty input. A non-numeric string makes Long.valueOf throw
     * NumberFormatException.
     */
    public String formatTime(String time) {
        if (time == null || time.equals("")) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(Long.valueOf(time));
        return sdf.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_message_layout);
        setTitleText("聊天");
        // Runs before any loadContacts, which reads Easemob conversations.
        ChatActivity.loginChat();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the previews and unread counts each time
        // the screen comes back to the front, for example after a chat.
        loadContacts();
    }

    /**
     * Reads sortedContacts directly, so it must be notified whenever that field changes.
     */
    private class ContactAdapter2 extends BaseAdapter {

        @Override
        public int getCount() {
            return sortedContacts.size();
        }

        @Override
        public Object getItem(int position) {
            return sortedContacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ContactViewHolder holder;
            // Only a new row is inflated and has its child views cached in a holder; a recycled
            // row takes the holder back from its tag.
            if (convertView == null) {
                holder = new ContactViewHolder();
                convertView = View.inflate(PersonMessageActivity.this, R.layout.person_message_list_adapter, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.person_message_list_adapter_iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.person_message_list_adapter_tv_name);
                holder.dateView = (TextView) convertView.findViewById(R.id.person_message_list_adapter_tv_date);
                holder.messageView = (TextView) convertView.findViewById(R.id.person_message_list_adapter_tv_message);
                holder.countView = (TextView) convertView.findViewById(R.id.person_message_list_adapter_tv_count);
                holder.deleteLayout = (RelativeLayout) convertView.findViewById(R.id.person_message_list_adapter_delete);
                holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.person_message_list_adapter_ll);
                holder.scrollView = (HorizontalScrollView) convertView.findViewById(R.id.person_message_list_adapter_scrollview);
                convertView.setTag(holder);
            } else {
                holder = (ContactViewHolder) convertView.getTag();
            }
            if (sortedContacts.get(position).getPhotoUrl() != null) {
                ImageLoader.displayImage(sortedContacts.get(position).getPhotoUrl(), holder.icon);
            }
            holder.nameView.setText(sortedContacts.get(position).getNickname());
            holder.dateView.setText(formatTime(sortedContacts.get(position).getTime()));
            // The badge shows only for a positive unread count.
            if (sortedContacts.get(position).getUnReadCount() > 0) {
                holder.countView.setVisibility(View.VISIBLE);
                holder.countView.setText("" + sortedContacts.get(position).getUnReadCount());
            } else {
                holder.countView.setVisibility(View.GONE);
            }
            // The body string is split on ":" into a tag and the part after it. For "txt" the
            // first and last characters of that part are dropped, so txt:"hi" shows hi; image and
            // voice show fixed labels, and any other tag shows nothing. Text after a second colon
            // is not kept.
            if (sortedContacts.get(position).getMessage() == null || !sortedContacts.get(position).getMessage().contains(":")) {
                holder.messageView.setText("");
            } else {
                String[] msg = sortedContacts.get(position).getMessage().split(":");
                String tag = msg[0];
                String text = msg[1];
                String formatedMessage = "";
                if (tag.equals("txt")) {
                    formatedMessage = text.substring(1, text.length() - 1);
                } else if (tag.equals("image")) {
                    formatedMessage = "图片";
                } else if (tag.equals("voice")) {
                    formatedMessage = "语音";
                }
                holder.messageView.setText(formatedMessage);
            }
            RelativeLayout.LayoutParams ll_content_params = (RelativeLayout.LayoutParams)
                    holder.contentLayout.getLayoutParams();
            // Making the content exactly screen-wide pushes the delete area past the right edge of
            // the horizontal scroll view, so it shows only once the row is scrolled.
            ll_content_params.width = AppUtils.getScreenWidth();
            holder.contentLayout.setLayoutParams(ll_content_params);
            // A new listener is set on each bind with the current position, so a recycled row
            // deletes the contact it now shows.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ApiClient.deleteContact(PersonMessageActivity.this, sortedContacts.get(position).getAid(), new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T response) {
                            Response res = (Response) response;
                            if (res.getCode() == 1) {
                                // On a successful delete, the conversation's messages are marked
                                // read before the list reloads.
                                EMChatManager.getInstance().getConversation(sortedContacts.get(position).getAid()).markAllMessagesAsRead();
                                loadContacts();
                            }
                            ToastUtils.show(res.getMsg());
                            return null;
                        }
                    }, Response.class);
                }
            });
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // On a press, any other visible row left open is scrolled shut, so at
                            // most one row shows its delete area.
                            for (int i = 0; i < listView.getChildCount(); i++) {
                                View child = listView.getChildAt(i);
                                if (child != v && child.getTag() instanceof ContactViewHolder) {
                                    HorizontalScrollView other = ((ContactViewHolder) child.getTag()).scrollView;
                                    if (other.getScrollX() != 0) {
                                        other.smoothScrollTo(0, 0);
                                    }
                                }
                            }
                            // Returning false lets the press go on to the scroll view, so the
                            // swipe itself still scrolls.
                            return false;
                        case MotionEvent.ACTION_UP:
                            ContactViewHolder holder = (ContactViewHolder) v.getTag();
                            int scrollX = holder.scrollView.getScrollX();
                            int width2 = holder.deleteLayout.getWidth();
                            // Example with a delete width of 200: scrollX 80 is below 100 and
                            // closes the row, while 120 opens it fully to 200. The half uses
                            // integer division, so a width of 201 gives 100.
                            if (scrollX != 0) {
                                // 滑动超过删除按钮一半宽度时展开，否则收回
                                if (scrollX < width2 / 2) {
                                    holder.scrollView.smoothScrollTo(0, 0);
                                } else {
                                    holder.scrollView.smoothScrollTo(width2, 0);
                                }
                                return true;
                            } else {
                                // Zero scroll on release is treated as a tap and opens the chat
                                // for this row.
                                Intent intent = new Intent(PersonMessageActivity.this, ChatActivity.class);
                                intent.putExtra("userId", sortedContacts.get(position).getAid());
                                intent.putExtra("nickName", sortedContacts.get(position).getNickname());
                                intent.putExtra("photo", sortedContacts.get(position).getPhotoUrl());
                                startActivityForResult(intent, 0);
                                adapter.notifyDataSetChanged();
                            }
                            return true;
                    }
                    return false;
                }
            });
            // A recycled view may arrive scrolled open, so it is reset to closed before reuse.
            if (holder.scrollView.getScrollX() != 0) {
                holder.scrollView.scrollTo(0, 0);
            }
            return convertView;
        }

        /**
         * Caches the child views of one row so recycled rows skip findViewById; it is stored as
         * the row's tag.
         */
        private class ContactViewHolder {
            ImageView icon;
            TextView nameView;
            TextView dateView;
            TextView messageView;
            TextView countView;
            RelativeLayout deleteLayout;
            RelativeLayout contentLayout;
            HorizontalScrollView scrollView;
        }

    }

}
