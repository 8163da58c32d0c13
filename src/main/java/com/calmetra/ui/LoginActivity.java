/*
 * Runs a phone-number login screen with two modes, password or SMS verification code, chosen by
 * the isPasswordLogin flag that the two switch click handlers flip and the login branch of onClick
 * reads. On start, and whenever the phone field holds exactly 11 characters, it asks NetApi for
 * the user's avatar and shows it or a default picture. A successful login of either kind stores
 * the account in UserData, sets a login flag in SharedPrefUtil, resumes push if stopped, uploads
 * device details, broadcasts a login action, notifies MainActivity and closes the screen. The
 * get-code button sends a code and runs a 60-second CountDownTimer held in cdt, which onDestroy
 * cancels.
 */
package com.calmetra.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.calmetra.R;
import com.calmetra.data.UserData;
import com.calmetra.net.NetApi;
import com.calmetra.net.ResponseCallback;
import com.calmetra.util.CommonUtil;
import com.calmetra.util.ImageLoaderUtil;
import com.calmetra.util.SharedPrefUtil;
import com.calmetra.util.ToastUtil;
import com.calmetra.model.CheckCodeRegInfo;
import com.calmetra.model.H5Info;
import com.calmetra.model.LoginInfo;
import com.calmetra.model.LoginPicInfo;
import com.calmetra.model.Response;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * All clicks on the back, switch, agreement, login, register, forgot-password and get-code views
 * arrive at the single onClick below, which dispatches on view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private EditText phoneEditText;
	private EditText passwordEditText;
	private Button loginButton;
	private TextView forgetPwTextView;
	private TextView registerTextView;
	private ImageView headImageView;
	private ImageButton clearPhoneButton;
	
	private Button getCodeButton;
	/**
	 * Filled only on the code-login path, from the same field that holds the password in password
	 * mode.
	 */
	private String verifyCode;
	/**
	 * Stays null until a code has been sent successfully; a new timer replaces it on each
	 * successful send.
	 */
	private CountDownTimer cdt;

	/**
	 * Shown only in code mode; tapping it fetches and opens the user agreement page.
	 */
	private LinearLayout loginViewLayout;
	
	private LinearLayout switchLayout;
	private LinearLayout pwdSwitchLayout;
	private LinearLayout yzmSwitchLayout;
	
	/**
	 * Starts true, so the layout's first state is taken to be password mode; every switch tap
	 * inverts it.
	 */
	private boolean isPasswordLogin = true;
	
	/**
	 * Slider whose translationX is 0 in password mode and dp2px(125) in code mode.
	 */
	private TextView thumbView;
	private TextView pwdSwitchTextView;
	private TextView yzmSwitchTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_layout);
		initViews();
	}
	
	/**
	 * Assigned in initViews and used later by the password field's click listener and the switch
	 * handler, so those must not run before initViews.
	 */
	private InputMethodManager imm;
	/**
	 * Binds views and listeners, then restores the last saved phone number before the text watcher
	 * is attached, so the prefill does not trigger a second avatar request.
	 */
	private void initViews(){
		RelativeLayout switchRelLayout = (RelativeLayout) findViewById(R.id.activity_login_switch_rl);
		switchRelLayout.setOnClickListener(this);
		pwdSwitchTextView = (TextView) findViewById(R.id.activity_login_switch_pwd);
		yzmSwitchTextView = (TextView) findViewById(R.id.activity_login_switch_yzm);
		thumbView = (TextView) findViewById(R.id.thumb);
		
		loginViewLayout = (LinearLayout) findViewById(R.id.login_view_ll);
		loginViewLayout.setOnClickListener(this);
		
		switchLayout = (LinearLayout) findViewById(R.id.activity_login_switch);
		switchLayout.setOnClickListener(this);
		yzmSwitchLayout = (LinearLayout) findViewById(R.id.activity_login_switch2);
		pwdSwitchLayout = (LinearLayout) findViewById(R.id.activity_login_switch1);
		getCodeButton = (Button)findViewById(R.id.activity_login_layout_btn_yzm);
		getCodeButton.setOnClickListener(this);
		
		loginButton = (Button)findViewById(R.id.activity_login_layout_btn_login);
		registerTextView = (TextView)findViewById(R.id.activity_login_layout_btn_register);
		phoneEditText = (EditText)findViewById(R.id.activity_login_et_phone);
		passwordEditText = (EditText)findViewById(R.id.activity_login_et_pw);
		forgetPwTextView = (TextView)findViewById(R.id.activity_login_layout_tv_forgetpw);
		headImageView = (ImageView)findViewById(R.id.activity_login_iv_head);
		TextView backTextView = (TextView)findViewById(R.id.activity_login_tv_back);
		clearPhoneButton = (ImageButton)findViewById(R.id.activity_login_ib_cl);
		
		backTextView.setOnClickListener(this);
		
		loginButton.setOnClickListener(this);
		registerTextView.setOnClickListener(this);
		forgetPwTextView.setOnClickListener(this);
		
		// The saved number is used only if it is exactly 11 characters; otherwise the phone field
		// stays empty and the layout's own avatar is kept.
		String phoneNum = SharedPrefUtil.getString("phone", "");
		if(!phoneNum.equals("") && phoneNum.length() == 11){
			clearPhoneButton.setVisibility(View.VISIBLE);
			phoneEditText.setText(phoneNum);
			NetApi.getLoginPic(this, phoneNum, new ResponseCallback(){

				@Override
				public <T> T onResult(T json) {
					final LoginPicInfo data = (LoginPicInfo) json;
					// A code of 1 means the server has a picture for this number; any other code
					// falls back to the bundled default avatar.
					if(data.getCode() == 1){
						ImageLoaderUtil.displayImage(data.getPic(),headImageView);
					}else{
						ImageLoaderUtil.displayImage(R.drawable.login_touxiang,headImageView);
					}
					return null;
				}
				
			}, LoginPicInfo.class);
			
			//焦点移到密码输入框
			phoneEditText.setSelection(phoneNum.length());
			// With the phone prefilled and the caret put at its end, focus moves to the password
			// field so the user can type the password straight away.
			passwordEditText.setFocusable(true);
			passwordEditText.setFocusableInTouchMode(true);
			passwordEditText.requestFocus();
		}
		
		imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		
		passwordEditText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Asks for the keyboard on every tap, so it also appears when the field already
				// holds focus and a tap would not raise it.
				imm.showSoftInput(passwordEditText, 0);   
			}
			
		});
		
		clearPhoneButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// This local manager shadows the imm field; both come from the same system
				// service.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);   
			    
		        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {   
		            // getCurrentFocus can be null, and hiding needs a window token, so the
		            // keyboard is hidden only when some view has focus.
		            if (getCurrentFocus() != null)   
		                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),  
		                        InputMethodManager.HIDE_NOT_ALWAYS);   
		        }
				
				// After clearing, focus goes back to the phone field so a new number can be typed
				// at once.
				phoneEditText.getText().clear();
				phoneEditText.setFocusable(true);
				phoneEditText.setFocusableInTouchMode(true);
				phoneEditText.requestFocus();
			}
			
		});
		
		phoneEditText.addTextChangedListener(new TextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear button tracks whether the field has any text at all: one character
				// shows it, an empty field hides it.
				if (s.length() > 0) {
					clearPhoneButton.setVisibility(View.VISIBLE);
				} else {
					clearPhoneButton.setVisibility(View.GONE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Only a length of exactly 11 fetches the avatar: typing the eleventh digit sends
				// the request and jumps to the password field, deleting back to 10 restores the
				// default picture, and any edit that leaves 11 characters asks again.
				if(s.toString().length() == 11){
					NetApi.getLoginPic(LoginActivity.this, s.toString(), new ResponseCallback(){
						@Override
						public <T> T onResult(T json) {
							final LoginPicInfo data = (LoginPicInfo) json;
							if(data.getCode() == 1){
								ImageLoaderUtil.displayImage(data.getPic(),headImageView);
							}else{
								ImageLoaderUtil.displayImage(R.drawable.login_touxiang,headImageView);
							}
							return null;
						}
					}, LoginPicInfo.class);
					//焦点移到密码输入框
					passwordEditText.setFocusable(true);
					passwordEditText.setFocusableInTouchMode(true);
					passwordEditText.requestFocus();
				}else{
					headImageView.setImageResource(R.drawable.login_touxiang);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.activity_login_tv_back:
			finish();
			break;
		case R.id.activity_login_switch:
			// Clearing the field stops text typed in one mode from being checked and sent as the
			// other kind of credential.
			isPasswordLogin = !isPasswordLogin;
			
			passwordEditText.setText("");
			
			if(isPasswordLogin){
				yzmSwitchLayout.setVisibility(View.GONE);
				pwdSwitchLayout.setVisibility(View.VISIBLE);
				passwordEditText.setHint("请输入密码");
				getCodeButton.setVisibility(View.GONE);
				loginViewLayout.setVisibility(View.INVISIBLE);
				forgetPwTextView.setVisibility(View.VISIBLE);
				// Password mode uses plain text input masked by PasswordTransformationMethod; code
				// mode uses the phone keypad and leaves digits visible.
				passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				loginViewLayout.setVisibility(View.VISIBLE);
				forgetPwTextView.setVisibility(View.GONE);
				pwdSwitchLayout.setVisibility(View.GONE);
				yzmSwitchLayout.setVisibility(View.VISIBLE);
				passwordEditText.setHint("请输入验证码");
				passwordEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				getCodeButton.setVisibility(View.VISIBLE);
				passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			
			break;
		case R.id.login_view_ll:
			// A response code of 1 opens CommonWebViewActivity with the agreement title and
			// protocol URL as extras; otherwise the server message is shown as a toast.
			NetApi.getH5Info(this, new ResponseCallback(){

				@Override
				public <T> T onResult(T json) {
					H5Info data = (H5Info) json;
					if(data.getCode() == 1){
						Intent intent2 = new Intent(LoginActivity.this, CommonWebViewActivity.class);
						intent2.putExtra("webview_title", "用户协议");
						intent2.putExtra("webview_url", data.getProtocolUrl());
						startActivity(intent2);
					}else{
						ToastUtil.show(data.getMsg());
					}
					return null;
				}
				
			}, H5Info.class);
			break;
		case R.id.activity_login_switch_rl:
			// Same mode change as the activity_login_switch case, plus the slider animation and
			// label colours.
			isPasswordLogin = !isPasswordLogin;
			passwordEditText.setText("");
			if(isPasswordLogin){
				float curTranslationX = thumbView.getTranslationX();
				// The animation starts from the thumb's current offset, so a tap during a running
				// 200 ms slide continues from where the thumb is instead of jumping.
				ObjectAnimator animator = ObjectAnimator.ofFloat(thumbView, "translationX", curTranslationX, 0f);
				animator.setDuration(200L);
				animator.start();
				yzmSwitchTextView.setTextColor(Color.parseColor("#ffffff"));
				pwdSwitchTextView.setTextColor(Color.parseColor("#666666"));
				yzmSwitchLayout.setVisibility(View.GONE);
				pwdSwitchLayout.setVisibility(View.VISIBLE);
				passwordEditText.setHint("请输入密码");
				getCodeButton.setVisibility(View.GONE);
				loginViewLayout.setVisibility(View.INVISIBLE);
				forgetPwTextView.setVisibility(View.VISIBLE);
				passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}else{
				float curTranslationX = thumbView.getTranslationX();
				ObjectAnimator animator = ObjectAnimator.ofFloat(thumbView, "translationX", curTranslationX, CommonUtil.dp2px(125f));
				animator.setDuration(200L);
				animator.start();
				yzmSwitchTextView.setTextColor(Color.parseColor("#666666"));
				pwdSwitchTextView.setTextColor(Color.parseColor("#ffffff"));
				loginViewLayout.setVisibility(View.VISIBLE);
				forgetPwTextView.setVisibility(View.GONE);
				pwdSwitchLayout.setVisibility(View.GONE);
				yzmSwitchLayout.setVisibility(View.VISIBLE);
				passwordEditText.setHint("请输入验证码");
				passwordEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				getCodeButton.setVisibility(View.VISIBLE);
				passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			
			// The keyboard is hidden for the tapped view's window, then requested again for the
			// password field, whose input type has just changed.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
			imm.showSoftInput(passwordEditText, 0);   
			
			break;
		case R.id.activity_login_layout_btn_login:
			String number = phoneEditText.getText().toString();
			String psw = passwordEditText.getText().toString();
			
			// Checks run in this order: empty phone, empty password, phone under 11 characters,
			// password under 6; for example phone "1381234" with password "abc" stops at the phone
			// length check.
			if(isPasswordLogin){
				//密码登录
				if (number == null || number.length() <= 0) {
					ToastUtil.show("请输入手机号");
					return;
				} else if (psw == null || psw.length() <= 0) {
					ToastUtil.show("请输入密码");
					return;
		        }else if(number.length() < 11){
		        	ToastUtil.show("您输入的手机号位数有误，请仔细检查");
		        	return;
		        }else if(psw.length() < 6){
		        	ToastUtil.show("密码需大于6位");
		        	return;
		        }
				
				// Only the encoded password goes over the network; the raw text is what UserData
				// receives on success.
				NetApi.login(LoginActivity.this, number, CommonUtil.encodePassword(psw), true, new ResponseCallback(){
					@Override
					public <T> T onResult(T json) {
						final LoginInfo data = (LoginInfo) json;
						
						if(data.getCode() == 1){
							//登录成功
							String aid = data.getAid();
							UserData.setAid(aid);
							SharedPrefUtil.putBoolean("is_already_login", true);
			                
			                //推送已停止时恢复推送
			               if (JPushInterface.isPushStopped(getApplicationContext())) {
			                  JPushInterface.resumePush(getApplicationContext());
			               }
			               
			               UserData.setPhone(number);
			               UserData.setAccount(number);
			               UserData.setPassword(psw);

				            // uploadDeviceInfo reads UserData.getAccount, so it must stay after
				            // setAccount; its reply is ignored.
				            NetApi.uploadDeviceInfo(LoginActivity.this, UserData.getAccount(), android.os.Build.MODEL, "Android", 
				    			    android.os.Build.VERSION.RELEASE, android.os.Build.PRODUCT, JPushInterface.getRegistrationID(getApplicationContext()), new ResponseCallback() {

									@Override
									public <T> T onResult(T json) {
										return null;
									}
				        	
								
							}, Response.class);
				            
				            Intent i = new Intent();
			        		// Other receivers learn of the login through this action, with extra
			        		// "data" set to "login".
			        		i.setAction("com.calmetra.action.LoginComplete");
			        		i.putExtra("data", "login");
			        		sendBroadcast(i);
			        		
			        		// MainActivity is reached through its static getInstance rather than
			        		// through an Intent.
			        		MainActivity.getInstance().onLoginSuccess();
			        		finish();
						}else{
							ToastUtil.show(data.getMsg());
						}
						return null;
					}
					
				}, LoginInfo.class);
			}else{
				//验证码登录
				verifyCode = passwordEditText.getText().toString();
				if (number == null || number.length() <= 0) {
					ToastUtil.show("请输入手机号");
					return;
		        }else if(number.length() < 11){
		        	ToastUtil.show("您输入的手机号位数有误，请仔细检查");
		        	return;
		        }else if(verifyCode.equals("")){
		        	ToastUtil.show("请输入验证码");
		        	return;
		        }
				
				String imei = CommonUtil.getDeviceId();
				// When no device id is available, 15 random decimal digits are built instead; for
				// example Math.random() of 0.73 gives (int)7.3 = 7, appended as "7".
				if(imei.equals("")){
					for(int i = 0;i < 15;i ++){
						imei += String.valueOf((int)(Math.random() * 10));
					}
				}
				Log.e("imei=======", imei);
				
				// Final copy of the number captured by the callback below.
				final String phoneNum = number;
				NetApi.codeLogin(LoginActivity.this, number, imei, verifyCode, new ResponseCallback(){
					@Override
					public <T> T onResult(T json) {
						final CheckCodeRegInfo data = (CheckCodeRegInfo) json;
						
						if(data.getCode() == 1){
							//登录成功
							String aid = data.getAid();
							UserData.setAid(aid);
							SharedPrefUtil.putBoolean("is_already_login", true);
			                
			                //推送已停止时恢复推送
			               if (JPushInterface.isPushStopped(getApplicationContext())) {
			                  JPushInterface.resumePush(getApplicationContext());
			               }
			               
			               UserData.setPhone(phoneNum);
			               UserData.setAccount(phoneNum);
			               // In code mode no password was typed, so the one returned by the server
			               // is stored.
			               UserData.setPassword(data.getPwd());

				            NetApi.uploadDeviceInfo(LoginActivity.this, UserData.getAccount(), android.os.Build.MODEL, "Android", 
				    			    android.os.Build.VERSION.RELEASE, android.os.Build.PRODUCT, JPushInterface.getRegistrationID(getApplicationContext()), new ResponseCallback() {

									@Override
									public <T> T onResult(T json) {
										return null;
									}
				        	
								
							}, Response.class);
				            
				            Intent i = new Intent();
			        		i.setAction("com.calmetra.action.LoginComplete");
			        		i.putExtra("data", "login");
			        		sendBroadcast(i);
			        		
			        		MainActivity.getInstance().onLoginSuccess();
			        		// An isLogin value of "0" from the server additionally triggers
			        		// onFirstLogin, after onLoginSuccess.
			        		if(data.getIsLogin().equals("0")){
			        			MainActivity.getInstance().onFirstLogin();
			        		}
			        		
							finish();
						}else{
							ToastUtil.show(data.getMsg());
						}
						return null;
					}
					
				}, CheckCodeRegInfo.class);
			}
		break;
		case R.id.activity_login_layout_btn_register:
			// Register replaces this screen by finishing it, while forgot-password below leaves it
			// on the back stack.
			Intent mIntent = new Intent(this,RegisterActivity.class);
			startActivity(mIntent);
			finish();
			break;
		case R.id.activity_login_layout_tv_forgetpw:
			Intent mIntent1 = new Intent(this,ForgetPwActivity.class);
			startActivity(mIntent1);
			break;
		case R.id.activity_login_layout_btn_yzm:
			// The get-code button checks only the phone: empty first, then shorter than 11
			// characters.
			String phoneNumber = phoneEditText.getText().toString();
			if (phoneNumber == null || phoneNumber.length() <= 0) {
				ToastUtil.show("请输入手机号");
				return;
	        }else if(phoneNumber.length() < 11){
	        	ToastUtil.show("您输入的手机号位数有误，请仔细检查");
	        	return;
	        }
			
			//发送验证码倒计时（60秒）
			getCodeButton.setEnabled(false);
			// The button was disabled before the request so repeated taps cannot send again while
			// waiting; it is enabled again on failure or when the countdown ends.
			NetApi.sendVerifyCode(this, phoneNumber,"directLogin", new ResponseCallback(){
				 @Override
			 	public <T> T onResult(T json) {
			 		Response data = (Response) json;
			 		if(data.getCode() == 1){
				 		getCodeButton.setBackgroundResource(R.drawable.rect_yzm1);
						getCodeButton.setTextColor(Color.parseColor("#999999"));
						// Runs 60000 ms ticking each 1000 ms; the label shows whole seconds left,
						// for example 59980 ms gives 59980 / 1000 = 59.
						cdt = new CountDownTimer(60000,1000){
							
							@Override
							public void onTick(long millisUntilFinished) {
								getCodeButton.setText("已发送" + "(" + millisUntilFinished / 1000 + ")");
							}
							
							@Override
							public void onFinish() {
								// At the end the button is enabled and its original text,
								// background and orange text colour are restored.
								getCodeButton.setEnabled(true);
								getCodeButton.setText("获取验证码");
								getCodeButton.setBackgroundResource(R.drawable.rect_yzm);
								getCodeButton.setTextColor(Color.parseColor("#fc6703"));
							}
						};
						cdt.start();
			 		}else{
			 			getCodeButton.setEnabled(true);
			 			ToastUtil.show(data.getMsg());
			 		}
			 		return null;
			 	}
			 	
			 },Response.class);
			break;
		}
	}
	
	@Override
    protected void onDestroy() {
        // Cancelling stops a running countdown from updating the button after the activity is
        // destroyed.
        if (cdt != null) {
            cdt.cancel();
        }
        super.onDestroy();
    }
    
	@Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are paired with the activity's own lifecycle
        // callbacks.
        MobclickAgent.onPause(this);
    }
     
     
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    
    /**
     * Touch coordinates kept between the down and up events of one gesture.
     */
    float downX = 0;
    float upX = 0;
    float downY = 0;
    float upY = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// The activity's onTouchEvent only receives touches that no child view consumed, so a tap
    	// on empty space hides the keyboard.
    	if(event.getAction() == MotionEvent.ACTION_DOWN){
    		downX = event.getX();
    		
    		downY = event.getY();
    		
    		CommonUtil.hideSoftInput(this);
    	}
    	
    	if(event.getAction() == MotionEvent.ACTION_UP){
    		upX = event.getX();
    		upY = event.getY();
    		
    		// An upward swipe of more than 50 px also hides it; for example down at y 600 and up
    		// at y 520 gives 80.
    		float dataY = downY - upY;
    		if(dataY > 50){
    			CommonUtil.hideSoftInput(this);
    		}
    	}
    	
    	// The event is still handed to the default handling, so its return value decides whether
    	// it counts as consumed.
    	return super.onTouchEvent(event);
    }
}
