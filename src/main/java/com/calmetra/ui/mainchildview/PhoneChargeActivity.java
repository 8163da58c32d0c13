/*
 * Runs a phone top-up screen: the user enters or picks an 11-digit number, the server returns its
 * carrier area and a list of top-up amounts, and the user picks an amount and submits. Typing a
 * full numeric number calls queryPhoneInfo, which calls loadPriceList, which fills priceList,
 * preselects the "50" entry and sorts the list. Submitting checks the input and the login flag,
 * fetches the balance, then shows a payment-option popup. Its "cardFlag:couponFlag" answer decides
 * whether a trade password is asked for, set first, or skipped before submitCharge opens
 * JointPayActivity with the returned order id.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.e.ContactUtil;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.PhoneChargeListInfo;
import com.calmetra.model.PhoneChargePriceInfo;
import com.calmetra.model.PhoneChargeResultInfo;
import com.calmetra.model.PhoneInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.LoginActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;
import com.calmetra.widget.PasswordDialog;
import com.calmetra.widget.PriceDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneChargeActivity extends ToolBarActivity implements
	View.OnClickListener {
	private RelativeLayout moneyLayout, rootLayout;
	private Button submitButton;
	private TextView nowPriceView, totalPriceView, locationView, contactView;
	private ImageView contactIcon;
	private EditText phoneEdit;
	/**
	 * Built again on each successful balance reply; it is given the balances, the ratio and the
	 * selected price.
	 */
	private SelectPicPopupWindow popupWindow;
	/**
	 * Holds the amounts for the current number, largest first once sortPriceList has run; the
	 * index that PriceDialog returns points into this sorted list.
	 */
	private List<PhoneChargePriceInfo> priceList = new ArrayList<PhoneChargePriceInfo>();
	/**
	 * detail, price and priceId hold the selected amount; all three are reset to null each time a
	 * new list loads.
	 */
	private String detail, price;
	private String priceId;
	/**
	 * Last balance code, either 1 or 210; the popup callback reads it to pick the password flow.
	 */
	private Integer resultCode = 1;
	private float downX = 0;
	private float upX = 0;
	private float downY = 0;
	private float upY = 0;
	/**
	 * Every successful charge submission ends here, with type "7" in both submit paths.
	 */
	private void startJointPay(String orderId, String type) {
		Intent intent = new Intent(PhoneChargeActivity.this,
				JointPayActivity.class);
		intent.putExtra("joint_order_id", orderId);
		intent.putExtra("joint_type", type);
		startActivity(intent);
	}

	/**
	 * Sends whatever priceId is selected when the call runs; payPwd is already encoded, or empty
	 * when neither card nor coupon is used.
	 */
	private void submitCharge(String phone, String cardFlag,
			String couponFlag, String payPwd) {
		ApiClient.submitPhoneCharge(this, UserSession.getAid(), phone, priceId, cardFlag,
				couponFlag, payPwd,
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T o) {
						PhoneChargeResultInfo phoneChargeResultInfo = (PhoneChargeResultInfo) o;
						if (phoneChargeResultInfo.getCode() == 1)
							startJointPay(phoneChargeResultInfo.getOrderId(),
									"7");
						return null;
					}
				}, PhoneChargeResultInfo.class);
	}

	/**
	 * A null map shows an error toast. A non-null map must hold at least one entry, because its
	 * first key is taken as the contact name.
	 */
	private void handlePhoneNumbers(Map<String, List<String>> contact) {
		if (contact != null) {

			List<String> key = new ArrayList<String>(contact.keySet());
			final List<String> phoneValue = contact.get(key.get(0));
			final String name = key.get(0);

			// Several numbers open a 256dp list dialog to choose from. One number fills the field
			// directly. An empty list changes nothing.
			if (phoneValue.size() > 1) {
				final Dialog dialog = new Dialog(this);
				ListView listView = new ListView(this);
				listView.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				listView.setAdapter(new ArrayAdapter<String>(this,
						R.layout.ttzd_select_phone_layout,
						R.id.ttzd_select_phone_textview, phoneValue));
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Spaces and dashes are removed and a leading "+86" is cut, so "+86
						// 138-0000-0000" becomes "13800000000". Setting the text runs the watcher,
						// which looks the number up.
						String number = phoneValue.get(position)
								.replace(" ", "").replace("-", "");
						if (number.startsWith("+86"))
							number = number.substring(3, number.length());
						phoneEdit.setText(number);
						contactView.setText(name);
						dialog.dismiss();
					}
				});
				final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						AppUtils.dpToPx(256F), LinearLayout.LayoutParams.WRAP_CONTENT);
				dialog.setContentView(listView, lp);
				dialog.getWindow().setBackgroundDrawableResource(
						R.drawable.transparent_blank);

				dialog.show();
			} else if (phoneValue.size() == 1) {
				String number = phoneValue.get(0).replace(" ", "")
						.replace("-", "");
				if (number.startsWith("+86"))
					number = number.substring(3, number.length());
				phoneEdit.setText(number);
				contactView.setText(name);
			}
		} else {
			ToastUtils.show("号码异常，请重新选择或者手动输入");
		}
	}

	/**
	 * Only a reply with code 1 and retcode "1" loads prices and shows the area in parentheses;
	 * otherwise the server's errmsg is shown.
	 */
	private void queryPhoneInfo(String pn) {
		ApiClient.getPhoneInfo(this, pn,
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T o) {
						PhoneInfo phoneInfo = (PhoneInfo) o;
						if (phoneInfo.getCode() == 1) {
							if (phoneInfo.getRetcode().equals("1")) {
								loadPriceList(phoneInfo.getCardid());
								locationView.setText("("
										+ phoneInfo.getGamearea() + ")");
							} else {
								ToastUtils.show(phoneInfo.getErrmsg());
							}

						}
						return null;
					}
				}, PhoneInfo.class);
	}

	private void loadPriceList(String cardId) {
		ApiClient.getPhoneChargeList(this, cardId,
				new ResponseCallback() {
					@Override
					public <T> T onResponse(T o) {
						PhoneChargeListInfo info = (PhoneChargeListInfo) o;
						if (info.getCode() == 1) {
							// The list is replaced and the old selection cleared, so a choice made
							// for an earlier number is never carried over.
							priceList = info.getInfo();
							priceId = detail = price = null;
							nowPriceView.setText("");
							totalPriceView.setText("");
							// The loop does not stop at the first match, so if several entries
							// have detail "50", the last one wins as the default.
							for (int i = 0; i < priceList.size(); i++)
								if (priceList.get(i).getDetail().equals("50")) {
									priceId = priceList.get(i).getId();
									detail = priceList.get(i).getDetail();
									price = priceList.get(i).getPrice();
									nowPriceView.setText(detail + "元");
									totalPriceView.setText(price + "元");
								}
							sortPriceList();
						}
						return null;
					}
				}, PhoneChargeListInfo.class);
	}

	private void initViews() {
		totalPriceView = (TextView) findViewById(R.id.charge_view_bottom_tv_heji);
		nowPriceView = (TextView) findViewById(R.id.charge_view_layout_tv_nowprice);
		moneyLayout = (RelativeLayout) findViewById(R.id.charge_view_layout_rl_money);
		phoneEdit = (EditText) findViewById(R.id.charge_view_layout_et_phone);
		locationView = (TextView) findViewById(R.id.charge_view_layout_tv_phone_location);
		submitButton = (Button) findViewById(R.id.charge_view_layout_btn);
		contactIcon = (ImageView) findViewById(R.id.charge_view_layout_iv);
		contactView = (TextView) findViewById(R.id.charge_view_layout_tv_contact);
		rootLayout = (RelativeLayout) findViewById(R.id.charge_view_layout_rootlayout);
		contactView.setOnClickListener(this);
		contactIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		moneyLayout.setOnClickListener(this);
		// Returns false so child views still get their touches. The keyboard hides on every press,
		// and again on release when the finger has moved up more than 50 px.
		rootLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
					AppUtils.hideKeyboard(PhoneChargeActivity.this);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upX = event.getX();
					upY = event.getY();
					float abs_distanceY = downY - upY;
					if (abs_distanceY > 50)
						AppUtils.hideKeyboard(PhoneChargeActivity.this);
				}
				return false;
			}
		});
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Input is cut to 11 characters. Calling setText here runs this watcher again with
				// the shortened text.
				if (s.length() > 11) {
					phoneEdit.setText(s.toString().substring(0, 11));
					phoneEdit.setSelection(11);
				}
				// Below 11 characters, the loaded prices, the selection texts and the area are
				// cleared. This empties totalPriceView, which the submit check treats as "no
				// amount chosen".
				if (s.length() < 11) {
					contactView.setVisibility(View.GONE);
					priceList.clear();
					totalPriceView.setText("");
					nowPriceView.setText("");
					locationView.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// isNumeric also accepts the empty string; non-digit input such as "138a" is
				// ignored here.
				if (isNumeric(s.toString())) {
					if (s.length() == 11) {
						queryPhoneInfo(s.toString());
						// The contact name stays visible only when the number is the logged-in
						// user's own phone.
						if(!s.toString().equals(UserSession.getPhone()))
							contactView.setVisibility(View.GONE);
						else
							contactView.setVisibility(View.VISIBLE);
					} else {
						priceList.clear();
						totalPriceView.setText("");
						nowPriceView.setText("");
						locationView.setText("");
					}
				}

			}
		});
		// Prefilling runs the watcher, so an 11-digit session phone is looked up as soon as the
		// views are ready.
		phoneEdit.setText(UserSession.getPhone());
	}

	/**
	 * Exchange sort, descending by the integer value of detail: 30, 100, 50 becomes 100, 50, 30. A
	 * detail that is not an integer makes Integer.parseInt throw NumberFormatException.
	 */
	private void sortPriceList() {
		PhoneChargePriceInfo[] priceArr = priceList
				.toArray(new PhoneChargePriceInfo[priceList.size()]);
		for (int i = 0; i < priceArr.length - 1; i++)
			for (int j = i + 1; j < priceArr.length; j++)
				if (Integer.parseInt(priceArr[i].getDetail()) < Integer
						.parseInt(priceArr[j].getDetail())) {
					PhoneChargePriceInfo temp = priceArr[i];
					priceArr[i] = priceArr[j];
					priceArr[j] = temp;
				}
		priceList = new ArrayList<PhoneChargePriceInfo>(Arrays.asList(priceArr));
	}

	/**
	 * Callers must make sure priceList is not empty; onClick checks this first. The confirmed
	 * index is read against the sorted list.
	 */
	private void showPriceChooser() {
		PriceDialog dialog = new PriceDialog(this, new ConfirmCallback() {
			@Override
			public void onConfirm(Object o) {
				int index = (Integer) o;
				detail = priceList.get(index).getDetail();
				price = priceList.get(index).getPrice();
				priceId = priceList.get(index).getId();
				priceId = priceList.get(index).getId();
				nowPriceView.setText(detail + "元");
				totalPriceView.setText(price + "元");

			}
		}, priceList);
		dialog.show();
	}

	/**
	 * True when every character is a digit, including for "".
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches())
			return false;
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both contact pickers use request code 112; any other result is ignored.
		if (requestCode != 112)
			return;
		if (resultCode != Activity.RESULT_OK || intent == null)
			return;
		Uri uri = intent.getData();
		if (uri == null)
			return;
		// A null cursor or one with no first row shows the contact-permission toast instead of
		// reading numbers.
		Cursor cursor = managedQuery(uri, null, null, null, null);
		if (cursor == null)
			Toast.makeText(this, "请在设置中开启联系人权限", 0).show();
		else if (cursor.moveToFirst()) {
			Map<String, List<String>> contact = ContactUtil.getContactPhones(cursor);
			handlePhoneNumbers(contact);
		} else
			Toast.makeText(this, "请在设置中开启联系人权限", 0).show();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The name text picks from the Contacts list and the icon from the Phone list; both return
		// through onActivityResult.
		case R.id.charge_view_layout_tv_contact:
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			startActivityForResult(intent, 112);
			break;
		case R.id.charge_view_layout_rl_money:
			// Prices exist only after a successful lookup, so this also blocks choosing an amount
			// before one.
			if (phoneEdit.getText().toString().equals("") || priceList.size() == 0) {
				ToastUtils.show("请填写正确的手机号");
				return;
			}
			showPriceChooser();
			break;
		case R.id.charge_view_layout_iv:
			Intent intent1 = new Intent(
					Intent.ACTION_PICK,
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
			startActivityForResult(intent1, 112);
			break;
		case R.id.charge_view_layout_btn:
			if (phoneEdit.getText().toString().trim().equals("")) {
				ToastUtils.show("请输入充值号码");
				return;
			} else if (phoneEdit.getText().toString().trim().length() < 11) {
				ToastUtils.show("请输入正确的手机号码");
				return;
			} else if (totalPriceView.getText().toString().trim().equals("")) {
				ToastUtils.show("请选择充值金额");
				return;
			} else {
				// Without the stored login flag, the login screen opens and nothing is submitted.
				if (!SpUtil.getBoolean("is_already_logined", false)) {
					startActivity(new Intent(PhoneChargeActivity.this,
							LoginActivity.class));
					return;
				}
				final String phone = phoneEdit.getText().toString().trim();
				// The earlier branch rejects only lengths under 11; here exactly 11 is required.
				if(phone==null || phone.length()!=11){
					ToastUtils.show("请输入正确的手机号码");
					return;
				}
				
				ApiClient.getBalance(this, UserSession.getAid(),
						new ResponseCallback() {
							@Override
							public <T> T onResponse(T o1) {
								BalanceInfo balanceInfo = (BalanceInfo) o1;
								// Only codes 1 and 210 open the payment popup; any other reply or
								// a null one does nothing. The balance strings and the selected
								// price are parsed as floats, and a malformed or null value
								// throws.
								if (balanceInfo != null
										&& (balanceInfo.getCode() == 1 || balanceInfo
												.getCode() == 210)) {
									resultCode = balanceInfo.getCode();
									float account_kingd = Float
											.parseFloat(balanceInfo.getKingD());
									float account_money = Float
											.parseFloat(balanceInfo
													.getAccount());
									float kingd_ratio = Float
											.parseFloat(balanceInfo
													.getKingdScale());
									popupWindow = new SelectPicPopupWindow(
											PhoneChargeActivity.this,
											new ConfirmCallback() {
												@Override
												public void onConfirm(Object o) {
													// The popup answers "cardFlag:couponFlag", e.g.
													// "1:0"; a flag of "1" means that payment source is
													// used and a password is needed.
													final String mark = (String) o;
													String[] ss = mark
															.split(":");
													final String cardFlag = ss[0];
													final String couponFlag = ss[1];
													// With code 1, the existing trade password is asked
													// for. An empty entry shows a toast, a null result
													// does nothing, and otherwise the encoded password
													// is submitted.
													if (resultCode == 1
															&& (cardFlag
																	.equals("1") || couponFlag
																	.equals("1"))) {
														new PasswordDialog(
																PhoneChargeActivity.this,
																new ConfirmCallback() {
																	@Override
																	public void onConfirm(
																			Object o) {
																		if (o != null)
																			if (o.toString()
																					.equals(""))
																				ToastUtils
																						.show("交易密码不能为空");
																			else {
																				submitCharge(
																						phone,
																						cardFlag,
																						couponFlag,
																						AppUtils.encodePassword(o
																								.toString()));
																			}
																	}
																});
													} else if (resultCode == 210
															&& (cardFlag
																	.equals("1") || couponFlag
																	.equals("1"))) {
														new PasswordDialog(
																PhoneChargeActivity.this,
																"设置交易密码",
																"输入交易密码",
																new ConfirmCallback() {
																	@Override
																	public void onConfirm(
																			final Object o) {
																		if (null != o) {
																			ApiClient
																					.setPayPassword(PhoneChargeActivity.this,
																							o.toString(),
																							new ResponseCallback() {
																								@Override
																								public <T> T onResponse(
																										T result) {
																									Response response = (Response) result;
																									if (response
																											.getCode() == 1) {

																										String[] ss = mark
																												.split(":");
																										final String cardFlag = ss[0];
																										final String couponFlag = ss[1];
																										ApiClient
																												.submitPhoneCharge(PhoneChargeActivity.this,
																														UserSession.getAid(),
																														phone,
																														priceId,
																														cardFlag,
																														couponFlag,
																														AppUtils.encodePassword(o
																																.toString()),
																														new ResponseCallback() {
																															@Override
																															public <T> T onResponse(
																																	T chargeResult) {
																																PhoneChargeResultInfo phoneChargeResultInfo = (PhoneChargeResultInfo) chargeResult;
																																if (phoneChargeResultInfo
																																		.getCode() == 1)
																																	startJointPay(
																																			phoneChargeResultInfo
																																					.getOrderId(),
																																			"7");
																																return null;
																															}
																														},
																														PhoneChargeResultInfo.class);
																									}
																									return null;
																								}
																							},
																							Response.class);
																		} else
																			resultCode = 210;
																	}
																});
													} else if (!couponFlag
															.equals("1")
															&& !cardFlag
																	.equals("1")) {
														// 两者都没有选上时.
														submitCharge(phone,
																cardFlag,
																couponFlag, "");
													}

												}
											}, account_kingd, account_money,
											kingd_ratio,
											Float.parseFloat(price));
									final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											AppUtils.dpToPx(256F),
											LinearLayout.LayoutParams.WRAP_CONTENT);
									popupWindow.showAtLocation(submitButton,
											Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
								}
								return null;
							}
						}, BalanceInfo.class);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_view_layout);
		setTitleText(getIntent().getStringExtra("phone_charge_title"));
		
		initViews();

	}
}
