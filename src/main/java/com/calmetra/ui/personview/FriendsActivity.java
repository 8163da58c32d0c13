/*
 * Loads the user's friend list from the server and shows it with an index sidebar and a search box
 * that filters the list. onCreate sets the layout before initViews wires the views, and initViews
 * ends by calling loadFriends. Tapping a friend fetches that friend's details and opens
 * SaomaFriendInfoActivity for a result; a RESULT_OK return reloads the list. friends and adapter
 * stay null until the first successful load, which is why the text watcher checks adapter before
 * filtering.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.model.FriendInfo;
import com.calmetra.model.FriendItemInfo;
import com.calmetra.model.SaomaListInfo;
import com.calmetra.BaseActivity;
import com.calmetra.ui.adapter.ContactAdapter;
import com.calmetra.widget.Sidebar;

import java.util.List;

public class FriendsActivity extends BaseActivity implements View.OnClickListener {
	private ListView listView;
	/**
	 * Set only by a successful load. Item clicks index into this list by position.
	 */
	private List<FriendItemInfo> friends;
	/**
	 * A new instance is made on each successful load; it stays null until then.
	 */
	private ContactAdapter adapter;
	private LinearLayout contentLayout;
	private TextView emptyView;
	private Sidebar sidebar;

	private void initViews() {

		ImageButton backButton = (ImageButton) findViewById(R.id.friend_list_iv_back);
		FrameLayout addFriendFrameLayout = (FrameLayout) findViewById(R.id.friend_list_iv_addfriend);
		View searchLayout = (View) findViewById(R.id.friend_list_layout_search);
		final EditText queryEditText = (EditText) searchLayout.findViewById(R.id.query);
		final ImageButton clearButton = (ImageButton) searchLayout.findViewById(R.id.search_clear);
		listView = (ListView) findViewById(R.id.list);
		emptyView = (TextView) findViewById(R.id.friend_list_empty_tv);
		contentLayout = (LinearLayout) findViewById(R.id.friend_list_layout);
		sidebar = (Sidebar) findViewById(R.id.sidebar);
		// Ties the sidebar to the list so selecting an index entry can scroll it.
		sidebar.setListView(listView);

		backButton.setOnClickListener(this);
		addFriendFrameLayout.setOnClickListener(this);

		// The detail request sends the session's aid and the aid of the friend at the tapped
		// position.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				//获取扫码注册个人信息
				ApiClient.getFriendDetail(FriendsActivity.this, UserSession.getAid(), friends.get(position).getAid(), new ResponseCallback() {
					@Override
					public <T> T onResponse(T result) {
						SaomaListInfo saomaListInfo = (SaomaListInfo) result;
						// Only code 1 opens the detail screen; any other code does nothing
						// visible.
						if (saomaListInfo.getCode() == 1) {

							Intent intent = new Intent(FriendsActivity.this, SaomaFriendInfoActivity.class);
							intent.putExtra("saoma_friend_info", saomaListInfo);
							// Request code 0. onActivityResult reloads the friend list when this
							// screen returns RESULT_OK.
							startActivityForResult(intent, 0);
						}
						return null;
					}
				},SaomaListInfo.class);
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

				// Any change in scroll state hides the keyboard.
				AppUtils.hideKeyboard(FriendsActivity.this);
			}

			public void onScroll(AbsListView absListView, int i, int i2, int i3) {

			}

		});

		queryEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

				// Every change refilters once the list has loaded. A non-empty query shows the clear button and hides the
				// sidebar, and an empty query reverses both.
				if (adapter != null) adapter.getFilter().filter(s);
				if (s.length() > 0) {
					clearButton.setVisibility(View.VISIBLE);
					if(sidebar!=null) sidebar.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.INVISIBLE);
					if(sidebar!=null) sidebar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				AppUtils.hideKeyboard(FriendsActivity.this);
				// Clearing the text fires onTextChanged with an empty query, which resets the
				// filter, shows the sidebar and hides this button.
				queryEditText.getText().clear();
			}
		});

		loadFriends();
	}

	private void loadFriends() {

		ApiClient.getFriendList(this, UserSession.getAid(), new ResponseCallback() {
			@Override
			public <T> T onResponse(T result) {

				FriendInfo friendInfo = (FriendInfo) result;
				if (friendInfo.getCode() == 1) {
					friends = friendInfo.getInfo();
					// Each successful load swaps in a fresh adapter over the new list instead of
					// notifying the old one.
					adapter = new ContactAdapter(FriendsActivity.this, R.layout.row_contact, friends);
					listView.setAdapter(adapter);
					contentLayout.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					// On failure only the visibility changes; an adapter from an earlier load
					// stays attached to the list.
					contentLayout.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				return null;
			}
		}, FriendInfo.class);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			//重新加载好友列表
			loadFriends();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.friend_list_iv_back:
				finish();
				break;
			case R.id.friend_list_iv_addfriend:

				// Started without a result, so returning from this screen does not reload the
				// list.
				startActivity(new Intent(FriendsActivity.this, AddFriendActivity.class));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_list_layout);
		initViews();
	}
}
