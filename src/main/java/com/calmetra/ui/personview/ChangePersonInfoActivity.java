/*
 * Edits one profile field, nickname or email, chosen by an int extra that onCreate reads before
 * initViews. initViews sets the title and hint from that value. On a tap, the typed text and a
 * field tag are sent through updatePersonInfo. Email is checked with AppUtils.isEmail first, while
 * a nickname is sent as typed. A reply with code 1 returns RESULT_OK to the caller and closes the
 * screen; any other code leaves it open.
 */
package com.calmetra.ui.personview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;

public class ChangePersonInfoActivity extends ToolBarActivity {

	// 0: nickname, 1: email
	private int changeType=0;
	
	private void initViews(){
		
		final Button btn=(Button)findViewById(R.id.change_info_btn);
		final EditText et=(EditText)findViewById(R.id.change_info_et);
		switch (changeType) {
		case 0:
			setTitleText("修改昵称");
			et.setHint("请输入昵称特殊字符除外");
			break;
		case 1:
			setTitleText("修改邮箱");
			et.setHint("请输入邮箱地址");
			break;

		// Any other value leaves the title and hint as they were.
		default:
			break;
		}
		
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str=et.getText().toString();
				String tag="";
				switch (changeType) {
				case 0:
					tag="nickname";
					break;
				case 1:
					if(!AppUtils.isEmail(str)){
						ToastUtils.show("请输入正确的邮箱");
						return;
					}
					tag="email";
					break;

				// For an unknown type the tag stays empty and the request is still sent.
				default:
					break;
				}
				ApiClient.updatePersonInfo(ChangePersonInfoActivity.this, 
						tag, 
						str, 
						new ResponseCallback() {
							
							@Override
							public <T> T onResponse(T t) {
								Response response=(Response)t;
								if(response.getCode()==1){
									setResult(RESULT_OK);
									finish();
								}
								return null;
							}
						}, Response.class);
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_person_info_layout);
		// This must run before initViews, which reads changeType. A missing extra gives 0, the
		// nickname case.
		changeType=getIntent().getIntExtra("change_person_info_tag", 0);
		initViews();
	}

}
