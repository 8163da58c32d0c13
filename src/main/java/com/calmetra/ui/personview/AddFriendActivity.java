/*
 * A menu screen whose four rows each open another screen: the scanner, contact friends, friend
 * search and the friend assistant. Taps are routed through a single click handler that switches on
 * the view id. Only the assistant screen is started for a result.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.calmetra.R;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.toolbar.ToolBarActivity;

/**
 * 添加好友
 */
public class AddFriendActivity extends ToolBarActivity implements View.OnClickListener {
	
	//扫一扫
	private RelativeLayout scanLayout;
	//通讯录
	private RelativeLayout contactLayout;
	//查找好友
	private RelativeLayout addFriendLayout;
	//添加小助手
	private RelativeLayout assistantLayout;
	
	/**
	 * 初始化页面
	 */
	private void initViews() {
		// Must run after setContentView, because the rows are looked up in that layout.
		scanLayout = (RelativeLayout) findViewById(R.id.childview_addfriend_rl_saoyisao);
		contactLayout = (RelativeLayout) findViewById(R.id.childview_addfriend_rl_contact);
		addFriendLayout = (RelativeLayout) findViewById(R.id.childview_addfriend_rl_addfriend);
		assistantLayout = (RelativeLayout) findViewById(R.id.childview_addfriend_rl_assistant);
		
		scanLayout.setOnClickListener(this);
		contactLayout.setOnClickListener(this);
		addFriendLayout.setOnClickListener(this);
		assistantLayout.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.childview_addfriend_layout);
		setTitleText("好友添加");
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.childview_addfriend_rl_saoyisao:
			startActivity(new Intent(AddFriendActivity.this,CaptureActivity.class));
			break;
		case R.id.childview_addfriend_rl_contact:
			startActivity(new Intent(AddFriendActivity.this,ContactFriendActivity.class));
			break;
		case R.id.childview_addfriend_rl_addfriend:
			startActivity(new Intent(AddFriendActivity.this,AddFriendChildActivity.class));
			break;
		case R.id.childview_addfriend_rl_assistant:
			// Uses request code 0 and puts the extra "friend_assistant_msgturn" with the value
			// "isFromAddFriendTurn".
			startActivityForResult(new Intent(AddFriendActivity.this,FriendAssistantActivity.class).putExtra("friend_assistant_msgturn", "isFromAddFriendTurn"), 0);
			break;
		default:
			break;
		}
	}
}
