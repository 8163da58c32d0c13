/*
 * Shows the profile of a user passed in the intent as "saoma_friend_info": photo, nickname, the
 * KingD text and a level icon for exp values 1 to 5. The friend flag picks the action icon and
 * whether the delete option is shown. Taps lead to chat, to adding the user as a friend or to a
 * transfer screen, or to deleting the friend after a confirm dialog. Chat and add are refused when
 * the profile is the signed-in user. A successful delete ends the screen with RESULT_OK.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.chart.ChatActivity;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Response;
import com.calmetra.model.SaomaListInfo;
import com.calmetra.BaseActivity;

public class SaomaFriendInfoActivity extends BaseActivity implements View.OnClickListener
{
	
	private TextView titleText,nicknameText,kingdText,deleteText;
	private ImageButton backButton;
	private ImageView iconImage,addImage;
	private SaomaListInfo friendInfo;
	
	private com.calmetra.net.ConfirmCallback valueCallback = null;
	
	private void initViews(){
		iconImage = (ImageView) findViewById(R.id.saoma_friend_layout_iv_icon);
		backButton = (ImageButton) findViewById(R.id.saoma_friend_layout_iv_back);
		titleText = (TextView) findViewById(R.id.saoma_friend_layout_tv_title);
		nicknameText = (TextView) findViewById(R.id.saoma_friend_layout_tv_aname);
		kingdText = (TextView) findViewById(R.id.saoma_friend_layout_tv_kingd);
		
		deleteText = (TextView) findViewById(R.id.saoma_friend_layout_tv_delete);
		FrameLayout chargeLayout = (FrameLayout) findViewById(R.id.fragment_person_fl_charge);
		FrameLayout infosLayout = (FrameLayout) findViewById(R.id.fragment_person_fl_infos);
		ImageView levelImage = (ImageView) findViewById(R.id.saoma_friend_layout_iv_level);
		addImage = (ImageView) findViewById(R.id.saoma_friend_layout_iv_add);
		
		int exp = friendInfo.getInfo().getExp();
		// Only exp values 1 to 5 set an icon; any other value keeps the layout's default image.
		switch(exp){
		case 1:
			levelImage.setImageResource(R.drawable.person_iv_lv1);
			break;
		case 2:
			levelImage.setImageResource(R.drawable.person_iv_lv2);
			break;
		case 3:
			levelImage.setImageResource(R.drawable.person_iv_lv3);
			break;
		case 4:
			levelImage.setImageResource(R.drawable.person_iv_lv4);
			break;
		case 5:
			levelImage.setImageResource(R.drawable.person_iv_lv5);
			break;
		}
		
		chargeLayout.setOnClickListener(this);
		deleteText.setOnClickListener(this);
		infosLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		ImageLoader.displayImage(friendInfo.getInfo().getPhotoUrl(), iconImage);
		titleText.setText(friendInfo.getInfo().getNickname());
		nicknameText.setText(friendInfo.getInfo().getNickname());
		kingdText.setText(friendInfo.getInfo().getKingD());
		// A flag of 0 shows the add-friend icon and hides delete; any other value shows the
		// transfer icon and allows delete.
		if(friendInfo.getIsFriend()==0){//不是好友
			addImage.setImageResource(R.drawable.add_friend_iv);
			deleteText.setVisibility(View.GONE);
		}else{//是
			addImage.setImageResource(R.drawable.iv_zhuanzhang);
			deleteText.setVisibility(View.VISIBLE);
		}
	}
	
	private void deleteFriend(){
		ApiClient.deleteFriend(this, 
				UserSession.getAid(), 
				friendInfo.getInfo().getAid(), 
				new ResponseCallback(){

			@Override
			public <T> T onResponse(T data)
			{
				Response response=(Response) data;
				// On code 1 the caller gets RESULT_OK and the screen closes; the server message is
				// shown as a toast either way.
				if(response.getCode()==1){
					setResult(RESULT_OK);
					finish();
				}
				ToastUtils.show(response.getMsg());
				return null;
			}
		}, Response.class);
	}
	
	@Override
	public void onClick(View v)
	{
		Intent intent;
		switch(v.getId()){
		case R.id.saoma_friend_layout_iv_back:
			finish();
			break;
		case R.id.saoma_friend_layout_tv_delete:
			DialogHelper.showDialog(this, "", "是否删除该好友", "取消", "确定", false, new ConfirmCallback()
			{
				
				@Override
				public void onConfirm(Object dat)
				{
					// The dialog reports a button index; only index 0 goes on to deleteFriend.
					int index = (Integer) dat;
					if(index==0){
						deleteFriend();
					}
				}
			});
			break;
		case R.id.fragment_person_fl_charge:
			// Compares the signed-in id with the profile's id, so a user cannot chat with
			// themselves.
			if(UserSession.getAid().equals(friendInfo.getInfo().getAid())){
				ToastUtils.show("不能和自己聊天");
				break;
			}
			// The chat screen gets the profile's id and nickname as "userId" and "nickName".
			intent = new Intent(this, ChatActivity.class)
			.putExtra("userId", friendInfo.getInfo().getAid())
			.putExtra("nickName", friendInfo.getInfo().getNickname());
			startActivity(intent);
			break;
		case R.id.fragment_person_fl_infos:
			if(UserSession.getAid().equals(friendInfo.getInfo().getAid())){
				ToastUtils.show("不能加自己为好友");
				break;
			}
			// Without friendship this sends a friend request and only shows the reply message;
			// friendInfo and the icons are not changed.
			if(friendInfo.getIsFriend()==0){//你们还不是好友添加好友
				ApiClient.addFriend(this, 
						UserSession.getAid(), 
						friendInfo.getInfo().getAid(), 
						new ResponseCallback(){

					@Override
					public <T> T onResponse(T data)
					{
						//结果提示
						Response response=(Response)data;
						ToastUtils.show(response.getMsg());
						return null;
					}
					
				}, Response.class);
			}else{
				// For a friend, the same tap opens a transfer screen with the profile's info
				// object under "transfer_account_info".
				intent = new Intent(this,TransferAccountActivity.class);
				intent.putExtra("transfer_account_info", friendInfo.getInfo());
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Read before initViews, which uses it right away for every displayed field.
		friendInfo = getIntent().getParcelableExtra("saoma_friend_info");
		setContentView(R.layout.saoma_friend_layout);
		initViews();
	}
	
}
