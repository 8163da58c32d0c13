/*
 * Lets the user look up another account by an 11-character phone entry and open its friend-info
 * screen. A tap on the search layout reads the text field and checks its length, then chains two
 * ApiClient requests: searchByPhone yields an aid, which feeds getSaomaFriendInfo together with
 * the user's own aid from UserSession. SaomaFriendInfoActivity is started only when both replies
 * carry code 1, and the second reply goes along as the "saoma_friend_info" extra. Any other code
 * ends the chain without a message.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.SaomaListInfo;
import com.calmetra.model.SearchByPhoneInfo;
import com.calmetra.toolbar.ToolBarActivity;

public class AddFriendChildActivity extends ToolBarActivity {

	private LinearLayout searchLayout;
	private ImageView searchIcon;
	private EditText phoneEdit;
	
	private void initViews(){
		searchIcon=(ImageView)findViewById(R.id.addfriend_childview_iv_search);
		searchLayout=(LinearLayout)findViewById(R.id.addfriend_childview_ll_search);
		phoneEdit=(EditText)findViewById(R.id.addfriend_childview_et);
		searchLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone=phoneEdit.getText().toString();
				// Only the length is checked, not whether the characters are digits. A 10-digit
				// entry, for example, goes to the toast branch and sends no request.
				if(phone!=null&&phone.length()==11){
					ApiClient.searchByPhone(AddFriendChildActivity.this, phone, new ResponseCallback() {
						
						@Override
						public <T> T onResponse(T t) {
							SearchByPhoneInfo info=(SearchByPhoneInfo)t;
							if(info.getCode()==1){
								// The second request needs the aid from the first reply, so it can
								// only be issued inside the first callback.
								ApiClient.getSaomaFriendInfo(AddFriendChildActivity.this, UserSession.getAid(), info.getAid(), 
										new ResponseCallback() {
											
											@Override
											public <T> T onResponse(T t) {
												SaomaListInfo info=(SaomaListInfo)t;
												if(info.getCode()==1){
													// The screen is started for a result with request
													// code 0.
													startActivityForResult(new Intent(AddFriendChildActivity.this, SaomaFriendInfoActivity.class)
													.putExtra("saoma_friend_info", info), 0);
												}
												return null;
											}
										}, SaomaListInfo.class);
							}
							return null;
						}
					}, SearchByPhoneInfo.class);
				}else{
					ToastUtils.show("请输入正确的手机号码");
				}
			}
		});
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addfriend_childview_layout);
		setTitleText("添加好友");
		initViews();
	}

}
