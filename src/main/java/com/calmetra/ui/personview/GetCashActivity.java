/*
 * Drives a cash-withdrawal screen: the user types an amount, picks one saved payout account from a
 * list, and moves on to a detail screen. onCreate binds the views and listeners once, and onResume
 * calls loadFeeInfo, which reloads the account list and asks the server for the fee rate and an
 * optional notice. Each amount edit is cleaned up in onTextChanged and priced through getCashExtra
 * in afterTextChanged, which stores feeRate and extraPrice. The activity and its inner adapter
 * share cashList, whose isCheck flags mark the chosen account, and an editMode flag that switches
 * rows between delete and select controls. When a launched screen returns RESULT_OK, the amount is
 * cleared and the accounts and balance are reloaded.
 */
package com.calmetra.ui.personview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.util.ListViewUtil;
import com.calmetra.prefs.UserSession;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.GetCashExtraInfo;
import com.calmetra.model.GetCashInfo;
import com.calmetra.model.GetCashListInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class GetCashActivity extends ToolBarActivity implements View.OnClickListener {

	private TextView feeText, editButton, balanceText, tipText;
	private EditText amountEdit;
	private ListView cardListView;
	private RelativeLayout addCardLayout;
	private LinearLayout tipLayout, cardListLayout;
	private Button nextButton;
	private GetCashAdapter adapter;

	/**
	 * feeRate holds the rate string from the last successful fee response and is shown multiplied
	 * by 100 as a percentage. It starts as "0" so the label can be formatted before any response
	 * arrives. extraPrice keeps the fee amount from the last successful quote.
	 */
	private String feeRate = "0", extraPrice = "0";
	/**
	 * Formats amounts with exactly two decimals, e.g. 1.5 becomes "1.50".
	 */
	private DecimalFormat moneyFormat = new DecimalFormat("0.00");
	/**
	 * Replaced whole by loadCashList on success and cleared on failure. The adapter reads this
	 * field directly, so every change must be followed by a notify. It starts empty, so getCount
	 * is 0 before the first load.
	 */
	private List<GetCashInfo> cashList = new ArrayList<GetCashInfo>();
	/**
	 * True means the next tap on the edit button turns the adapter's delete mode on. After each
	 * toggle it holds the opposite of the adapter's own flag.
	 */
	private boolean editMode = true;

	/**
	 * On code 1 the list is reloaded so the removed row disappears. The server message is toasted
	 * whether or not the delete succeeded.
	 */
	private void deleteCard(String cardId) {
		ApiClient.deleteCashCard(this, cardId,
				new ResponseCallback() {

					@Override
					public <T> T onResponse(T obj) {
						Response response = (Response) obj;
						if (response.getCode() == 1) {
							loadCashList();
						}
						ToastUtils.showShortToast(response.getMsg());
						return null;
					}
				}, Response.class);
	}

	/**
	 * Must run after setContentView, since every lookup here depends on the inflated layout.
	 */
	private void initViews() {
		tipText = (TextView) findViewById(R.id.dialog_getcash_layout_tv_remend);
		amountEdit = (EditText) findViewById(R.id.dialog_getcash_price_tv);
		feeText = (TextView) findViewById(R.id.dialog_getcash_shouxufei_tv);
		balanceText = (TextView) findViewById(R.id.dialog_getcash_layout_tv);
		cardListView = (ListView) findViewById(R.id.dialog_getcash_lv);
		addCardLayout = (RelativeLayout) findViewById(R.id.dialog_getcash_layout_ll_addcard);
		nextButton = (Button) findViewById(R.id.dialog_getcash_layout_next);
		editButton = (TextView) findViewById(R.id.dialog_getcash_layout_tv_bianji);
		cardListLayout = (LinearLayout) findViewById(R.id.dialog_getcash_layout_ll);

		ScrollView scrollView = (ScrollView) findViewById(R.id.dialog_getcash_sv);

		tipLayout = (LinearLayout) findViewById(R.id.getcast_remend_layout);
		addCardLayout.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		editButton.setOnClickListener(this);

		// Shows the cached session balance until onActivityResult refreshes the label from the
		// server.
		balanceText.setText(UserSession.getBalance() + "元");

		// Hide the keyboard on touch and again after an upward swipe
		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
					AppUtils.hideKeyboard(GetCashActivity.this);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upX = event.getX();
					upY = event.getY();
					// Detects an upward swipe of more than 50 pixels, e.g. down at y=400 and up at
					// y=320 gives 80. The coordinates live in the shared fields declared at the
					// end of the class.
					if (downY - upY > 50) {
						AppUtils.hideKeyboard(GetCashActivity.this);
					}
				}
				// Returning false leaves the event unconsumed, so the scroll view still scrolls.
				return false;
			}
		});

		// Same handling for the list container, so touches there also dismiss the keyboard. It
		// writes into the same shared coordinate fields as the scroll view listener.
		cardListLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
					AppUtils.hideKeyboard(GetCashActivity.this);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					upX = event.getX();
					upY = event.getY();
					if (downY - upY > 50) {
						AppUtils.hideKeyboard(GetCashActivity.this);
					}
				}
				return false;
			}
		});

		cardListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Every scroll state change, such as the start or end of a fling, hides the
				// keyboard.
				AppUtils.hideKeyboard(GetCashActivity.this);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		amountEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Allow at most two decimal places
				if (s.toString().contains(".")) {
					// Trace: for "12.345" the length is 6 and the dot is at 2, so 6-1-2=3 exceeds
					// 2. The text is cut at 2+3=5, giving "12.34". setText fires this watcher
					// again with the shortened text, and the cursor is moved to the end.
					if (s.length() - 1 - s.toString().indexOf(".") > 2) {
						s = s.toString()
								.subSequence(0,
										s.toString().indexOf(".") + 3);
						amountEdit.setText(s);
						amountEdit.setSelection(s.length());
					}
				}
				// A lone "." becomes "0.", with the cursor placed after it at index 2.
				// substring(0) returns the whole trimmed string.
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					amountEdit.setText(s);
					amountEdit.setSelection(2);
				} else if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1
						&& !s.toString().substring(1, 2).equals(".")) {
					// A leading zero followed by a digit, e.g. "05", is cut back to "0". "0.5"
					// passes because its second character is the dot.
					amountEdit.setText(s.subSequence(0, 1));
					amountEdit.setSelection(1);
				} else if (!s.toString().equals("")
						&& Float.parseFloat(s.toString()) > Float.parseFloat(UserSession
								.getBalance())) {
					// An amount above the cached session balance opens a dialog whose confirm
					// clears the field. Clearing sends the text back through this watcher as
					// empty.
					DialogHelper.showDialog(GetCashActivity.this, "系统提示",
							"提现金额不能大于余额，请重新输入提现金额", "确定", "", false,
							new ConfirmCallback() {

								@Override
								public void onConfirm(Object obj) {
									amountEdit.setText("");
								}
							});
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(final Editable s) {
				// An empty field resets the label to the stored rate, e.g. "0.5" shows 50.0 as a
				// percent.
				if (s.toString().trim().equals("")) {
					feeText.setText((Double.valueOf(feeRate) * 100) + "%手续费");
				} else {
					// Otherwise each edit sends its own quote request. A successful reply shows
					// the fee in two-decimal form and stores both the rate and the fee.
					ApiClient.getCashExtra(GetCashActivity.this, s.toString()
							.trim(), new ResponseCallback() {

						@Override
						public <T> T onResponse(T obj) {
							GetCashExtraInfo info = (GetCashExtraInfo) obj;

							if (info.getCode() == 1) {
								feeText.setText("手续费"
										+ moneyFormat.format(Float
												.parseFloat(info.getExtraPrice()))
										+ "元");
								feeRate = info.getExtraRate();
								extraPrice = info.getExtraPrice();
							} else {
								ToastUtils.showShortToast(info.getMsg());
							}
							return null;
						}
					}, GetCashExtraInfo.class);
				}

			}
		});
	}

	/**
	 * Runs on every resume. It reloads the accounts, then requests a quote for amount "0" just to
	 * get the rate. The notice layout is shown only for a non-empty message, and this method never
	 * hides it again.
	 */
	private void loadFeeInfo() {
		loadCashList();
		ApiClient.getCashExtra(this, "0",
				new ResponseCallback() {

					@Override
					public <T> T onResponse(T obj) {

						GetCashExtraInfo info = (GetCashExtraInfo) obj;

						if (info.getCode() == 1) {
							feeRate = info.getExtraRate();
							feeText.setText((Double.valueOf(feeRate) * 100)
									+ "%手续费");

							String extraMsg = info.getExtraMsg();
							if((extraMsg!=null)&&!extraMsg.equals("")){
								tipText.setText(extraMsg);
								tipLayout.setVisibility(View.VISIBLE);
							}
						}
						return null;
					}
				}, GetCashExtraInfo.class);
	}

	/**
	 * Success replaces the list and failure empties it. The adapter is created on the first
	 * response only, so its constructor's reset of check flags runs once; later responses just
	 * notify it. The height helper is called after each change in either branch.
	 */
	private void loadCashList() {
		ApiClient.getCashList(this, new ResponseCallback() {

			@Override
			public <T> T onResponse(T obj) {
				GetCashListInfo info = (GetCashListInfo) obj;
				if (info.getCode() == 1) {
					cashList = info.getList();
					if (adapter == null) {
						adapter = new GetCashAdapter();
						cardListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					ListViewUtil.setListViewHeight(cardListView);
				} else {
					cashList.clear();
					if (adapter == null) {
						adapter = new GetCashAdapter();
						cardListView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					ListViewUtil.setListViewHeight(cardListView);
				}
				return null;
			}
		}, GetCashListInfo.class);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the amount is cleared, then cards and the shown balance are reloaded.
		if (resultCode == RESULT_OK) {
			amountEdit.setText("");
			loadCashList();
			// The balance label takes the server's account value. A null response leaves the label
			// unchanged.
			ApiClient.getBalance(this, UserSession.getAid(),
					new ResponseCallback() {

						@Override
						public <T> T onResponse(T obj) {
							BalanceInfo info = (BalanceInfo) obj;

							if (info != null) {
								balanceText.setText(info.getAccount() + "元");
							}
							return null;
						}
					}, BalanceInfo.class);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Trace: with editMode true, the label becomes the done text, the adapter shows delete
		// controls, and the flag turns false. The next tap reverses all three.
		case R.id.dialog_getcash_layout_tv_bianji:
			if (editMode) {
				editButton.setText("完成");
			} else {
				editButton.setText("编辑");
			}
			if (adapter != null) {
				adapter.setEditMode(editMode);
			}
			editMode = !editMode;
			break;
		// Launches the add-card screen with request code 0, so a RESULT_OK return reloads the
		// list. The screen is then reset to select mode: edit label restored, flag true, and
		// delete controls hidden.
		case R.id.dialog_getcash_layout_ll_addcard:
			editMode = false;
			intent = new Intent(this, GetCashAddActivity.class);
			startActivityForResult(intent, 0);
			editButton.setText("编辑");
			editMode = true;
			if (adapter != null) {
				adapter.setEditMode(false);
			}
			break;
		case R.id.dialog_getcash_layout_next:
			// Empty and zero amounts are rejected locally before any request is made.
			// Double.valueOf treats "0.00" as 0.
			if (amountEdit.getText().toString().equals("")) {
				ToastUtils.showShortToast("请输入提现金额");
				return;
			}

			if (Double.valueOf(amountEdit.getText().toString().trim()) == 0) {
				ToastUtils.showShortToast("请输入正确的金额");
				return;
			}

			ApiClient.getCashExtra(this, amountEdit.getText().toString()
					.trim(), new ResponseCallback() {

				@Override
				public <T> T onResponse(T obj) {

					GetCashExtraInfo info = (GetCashExtraInfo) obj;

					if (info.getCode() == 1) {
						
						// Total cost is the quoted fee plus the amount, e.g. fee 2.00 plus 100
						// gives 102. That total is compared with the cached session balance.
						Double	balance = Double.valueOf(Float.parseFloat(info.getExtraPrice()))
								+ Double.valueOf(amountEdit.getText().toString()
										.trim());
						if (balance>Float.parseFloat(UserSession.getBalance())) {
							ToastUtils.showShortToast("提现金额加手续费超过账户余额");
						}else{
							// Scans for a checked account. The selection handlers clear every
							// other flag, so taps leave at most one entry checked. A match opens
							// the detail screen with the account, amount and fee as extras.
							// Request code 0 means a RESULT_OK return also goes through
							// onActivityResult.
							boolean noCheck = true;
							for (int i = 0; i < cashList.size(); i++) {
								if (cashList.get(i).isCheck()) {
									Intent intent = new Intent(
											GetCashActivity.this,
											GetCashDetailActivity.class);
									intent.putExtra("get_cash_detail_info", (Parcelable) cashList.get(i));
									intent.putExtra("get_cash_detail_money", amountEdit
											.getText().toString().trim());
									intent.putExtra("get_cash_detail_extra_price", info.getExtraPrice());
									startActivityForResult(intent, 0);
									editButton.setText("编辑");
									editMode = true;
									// The adapter is non-null here because cashList only gains
									// entries in loadCashList, which creates the adapter.
									adapter.setEditMode(false);
									noCheck = false;
								}
							}
							if (noCheck) {
								ToastUtils.showShortToast("您还没有选择提现账户呦");
							}
						}
					} else {
						ToastUtils.showShortToast(info.getMsg());
					}
					return null;
				}
			}, GetCashExtraInfo.class);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views. Data loading is left to onResume
		// so it also runs when returning from another screen.
		setContentView(R.layout.get_cash_layout);
		setTitleText("提现");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the accounts and fee info every time the screen comes to the front.
		loadFeeInfo();

	}

	/**
	 * Builds one row per cashList entry. Its editMode defaults to false, so rows start with radio
	 * buttons and hidden delete controls.
	 */
	private class GetCashAdapter extends BaseAdapter {
		boolean editMode;

		class ViewHolder {
			ImageView iconView;

			TextView nameText, numberText;

			RelativeLayout itemLayout;

			LinearLayout deleteLayout;

			RadioButton checkBox;
		}

		/**
		 * Unchecks every entry present when the adapter is built, so no account starts out
		 * selected.
		 */
		public GetCashAdapter() {
			for (int i = 0; i < cashList.size(); i++) {
				cashList.get(i).setCheck(false);
			}
		}

		public GetCashInfo getCashInfo(int position) {
			return cashList.get(position);
		}

		public void setEditMode(boolean flag) {
			this.editMode = flag;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return cashList.size();
		}

		@Override
		public Object getItem(int position) {
			return getCashInfo(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			// Inflates a row and caches its views in a ViewHolder tag. Recycled rows reuse the tag
			// and skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(GetCashActivity.this,
						R.layout.getcash_listitem_layout, null);
				holder.iconView = (ImageView) convertView
						.findViewById(R.id.getcash_list_item_iv);
				holder.numberText = (TextView) convertView
						.findViewById(R.id.getcash_list_item_cardnum_tv);
				holder.nameText = (TextView) convertView
						.findViewById(R.id.getcash_list_item_username_tv);
				holder.deleteLayout = (LinearLayout) convertView
						.findViewById(R.id.getcash_list_item_cardnum_del);
				holder.checkBox = (RadioButton) convertView
						.findViewById(R.id.getcash_list_item_cardnum_check);
				holder.itemLayout = (RelativeLayout) convertView
						.findViewById(R.id.getcash_list_item_rl);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			GetCashInfo info = getCashInfo(position);
			// Type "0" gets one icon and the e-mail or number masking below. Any other type gets
			// the bank icon and has its bank name appended.
			if (info.getType().equals("0")) {
				holder.iconView.setImageDrawable(getResources().getDrawable(
						R.drawable.zhi));
			} else {
				holder.iconView.setImageDrawable(getResources().getDrawable(
						R.drawable.unionpay_icon));
			}

			// Mask the account holder's name, keeping only its tail
			if (info.getName().length() == 2) {
				holder.nameText.setText("账户名：" + "*"
						+ info.getName().substring(1));
			} else if (info.getName().length() == 3) {
				// Three-character names show a star plus the last two characters. Names of length
				// 0 or 1 fall through to the unmasked else branch.
				holder.nameText.setText("账户名：" + "*"
						+ info.getName().substring(1, 3));
			} else if ((info.getName().length() > 3)
					&& (info.getName().length() < 10)) {
				// For 4 to 9 characters, all but the last two become stars, e.g. "abcde" shows
				// "***de".
				StringBuffer perNumber = new StringBuffer("");
				for (int j = 0; j < info.getName().length() - 2; j++) {
					perNumber.append("*");
				}

				holder.nameText.setText(
						"账户名：" + perNumber.toString()
								+ info.getName().substring(
										info.getName().length() - 2,
										info.getName().length()));
			} else if (info.getName().length() >= 10) {
				// Ten or more characters always show three stars, so long names do not reveal
				// their length.
				holder.nameText.setText(
						"账户名：" + "***"
								+ info.getName().substring(
										info.getName().length() - 2,
										info.getName().length()));
			} else {
				holder.nameText.setText("账户名：" + info.getName());
			}

			// Mask the account number: e-mail addresses keep their first
			// character and domain, other numbers keep the last four digits
			if (info.getType().equals("0")) {
				Pattern pattern = Pattern
						.compile("^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$");
				if (pattern.matcher(info.getNumber()).matches()) {
					StringBuffer perNumber = new StringBuffer("");
					for (int j = 1; j < info.getNumber().lastIndexOf("@"); j++) {
						perNumber.append("*");
					}

					holder.numberText.setText("账号："
							+ info.getNumber().substring(0, 1)
							+ perNumber.toString()
							+ info.getNumber().substring(
									info.getNumber().lastIndexOf("@")));
				} else {
					// Non-e-mail numbers of 5 to 9 characters show stars plus the last four, e.g.
					// "1234567" shows "***4567". Ten or more show six stars plus the last four,
					// and four or fewer show in full.
					if ((info.getNumber().length() > 4)
							&& (info.getNumber().length() < 10)) {
						StringBuffer perNumber = new StringBuffer("");
						for (int j = 0; j < info.getNumber().length() - 4; j++) {
							perNumber.append("*");
						}

						holder.numberText.setText("账号："
								+ perNumber.toString()
								+ info.getNumber().substring(
										info.getNumber().length() - 4,
										info.getNumber().length()));
					} else if (info.getNumber().length() >= 10) {
						holder.numberText
								.setText("账号："
										+ "******"
										+ info.getNumber().substring(
												info.getNumber().length() - 4,
												info.getNumber().length()));
					} else {
						holder.numberText.setText("账号：" + info.getNumber());
					}
				}
			} else {
				// Bank numbers under 14 characters are shown whole. Longer ones show six stars,
				// the last four digits and the bank name.
				if (info.getNumber().length() < 14) {
					holder.numberText.setText("账号" + info.getNumber() + "("
							+ info.getBankName() + ")");
				} else {
					holder.numberText.setText("账号："
							+ "******"
							+ info.getNumber().substring(
									info.getNumber().length() - 4,
									info.getNumber().length()) + "("
							+ info.getBankName() + ")");
				}

			}

			// Delete and radio controls are exclusive: the adapter flag decides which one the row
			// shows.
			if (editMode) {
				holder.deleteLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
			} else {
				holder.deleteLayout.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}

			// Listeners are rebuilt on every bind, so the captured position matches what a
			// recycled row now shows. The account is deleted by id only when the dialog callback
			// reports 0.
			holder.deleteLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DialogHelper.showDialog(GetCashActivity.this, "",
							"是否确认移除该账号？", "取消", "确认", true,
							new ConfirmCallback() {

								@Override
								public void onConfirm(Object obj) {
									if ((Integer) obj == 0) {
										deleteCard(cashList.get(position)
												.getId());
									}
								}
							});
				}
			});

			// A row tap and a radio tap do the same thing: clear every flag, check this entry,
			// then rebind all rows so only one radio shows checked.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < cashList.size(); i++) {
						cashList.get(i).setCheck(false);
					}
					cashList.get(position).setCheck(true);
					notifyDataSetChanged();
				}
			});

			// The checked state is set from the entry before its listener is attached.
			holder.checkBox.setChecked(cashList.get(position).isCheck());
			holder.checkBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					for (int i = 0; i < cashList.size(); i++) {
						cashList.get(i).setCheck(false);
					}
					cashList.get(position).setCheck(true);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
	}

	/**
	 * Touch coordinates shared by both touch listeners. Only downY and upY are read, for the swipe
	 * test.
	 */
	float downX = 0, upX = 0, downY = 0, upY = 0;
}
