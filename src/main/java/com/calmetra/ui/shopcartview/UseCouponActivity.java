/*
 * Lets the user pick coupons for an order: the caller passes a coupon list and pricing context as
 * extras, the screen splits the list into usable and unusable tabs, and each tap on a usable
 * coupon is sent to ApiClient.selectCoupon. A successful reply replaces the coupon list, price and
 * coupon string, and refreshLists then rebuilds both tabs and the selected-id string. The fields
 * coupons, canUseList, notCanUseList, price, couponStr and couponIds are shared by the activity,
 * the adapter and the server callback. Confirming returns the latest values to the caller with
 * RESULT_OK; the back button returns RESULT_CANCELED with no data.
 */
package com.calmetra.ui.shopcartview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.c.UserSession;
import com.calmetra.d.ApiClient;
import com.calmetra.d.ResponseCallback;
import com.calmetra.e.ToastUtil;
import com.calmetra.model.SelectCouponInfo;
import com.calmetra.model.UseCouponInfo;
import com.calmetra.ui.BaseActivity;
import com.calmetra.widget.AutoSplitTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择使用优惠券页面
 */
public class UseCouponActivity extends BaseActivity implements View.OnClickListener
{
	// 优惠券列表
	private List<UseCouponInfo> coupons = new ArrayList<UseCouponInfo>();
	// 可使用优惠券列表
	private List<UseCouponInfo> canUseList = new ArrayList<UseCouponInfo>();
	// 不可以使用的优惠券列表
	private List<UseCouponInfo> notCanUseList = new ArrayList<UseCouponInfo>();
	
	// 店铺类型
	private String shopType = "3";
	// 商品信息
	private String goodsInfo = "";;
	// 是否物品叠加送
	private String isAddMoney = "";
	// 是否柒壹送壹
	private String isPsOne = "";
	// 优惠券字符串
	private String couponStr = "";
	// 价格
	private String price = "";
	
	// 已选优惠券ID
	private String couponIds = "";

	/**
	 * Tab labels and the underline views below them; the active tab's underline is visible and the
	 * other's is hidden.
	 */
	private TextView canUseText;
	private TextView notCanUseText;
	private View canUseView;
	private View notCanUseView;
	
	private ListView listView;
	private RelativeLayout emptyView;
	
	/**
	 * Holds the confirm button, shown only while the usable tab is active and has at least one
	 * coupon.
	 */
	private LinearLayout sureLayout;
	Button sureButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getStringExtra returns null for a missing key, so field defaults such as shopType "3"
		// are overwritten even then; refreshLists copes with a null list, and the strings go to
		// ApiClient.selectCoupon unchanged.
		coupons  = (List<UseCouponInfo>) getIntent().getSerializableExtra("use_coupon_list_info");
		shopType  = getIntent().getStringExtra("use_coupon_shop_type");
		goodsInfo  = getIntent().getStringExtra("use_coupon_goods_info");
		isAddMoney = getIntent().getStringExtra("use_coupon_is_addmoney");
		isPsOne = getIntent().getStringExtra("use_coupon_is_psone");
		price = getIntent().getStringExtra("use_coupon_alreay_price");
		couponStr = getIntent().getStringExtra("use_coupon_alreay_couponstr");
		
		setContentView(R.layout.use_coupon_layout);

		initViews();
	}
	
	/**
	 * 初始化所有view
	 */
	private void initViews()
	{
		ImageButton ib = (ImageButton) findViewById(R.id.use_coupon_iv_back);
		sureButton = (Button) findViewById(R.id.use_coupon_sure);
		
		canUseText = (TextView) findViewById(R.id.use_coupon_canuse_tv);
		notCanUseText = (TextView) findViewById(R.id.use_coupon_notcanuse_tv);
		canUseView = (View) findViewById(R.id.use_coupon_canuse_view);
		notCanUseView = (View) findViewById(R.id.use_coupon_notcanuse_view);
		
		listView = (ListView) findViewById(R.id.use_coupon_listview);
		emptyView = (RelativeLayout) findViewById(R.id.my_coupon_list_view_empty_tv);
		// The empty view appears whenever the current adapter has no rows, on either tab.
		listView.setEmptyView(emptyView);
		
		sureLayout = (LinearLayout) findViewById(R.id.use_coupon_sure_ll);
		
		RelativeLayout rl1 = (RelativeLayout) findViewById(R.id.use_coupon_canuse_rl);
		RelativeLayout rl2 = (RelativeLayout) findViewById(R.id.use_coupon_notcanuse_rl);
		
		ib.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl2.setOnClickListener(this);
		
		// The lists must be filled before the adapter and the count labels are built, since both
		// read canUseList and notCanUseList directly.
		refreshLists();
		
		// The usable tab is shown first; the adapter holds a reference to canUseList itself.
		listView.setAdapter(new CouponAdapter(canUseList));
		
		canUseText.setText("可用优惠券("+canUseList.size()+")");
		notCanUseText.setText("不可用优惠券("+notCanUseList.size()+")");
	
		if(canUseList.size()<=0) {
			sureLayout.setVisibility(View.GONE);
		} else {
			sureLayout.setVisibility(View.VISIBLE);
		}
	}
	
	private void refreshLists() {
		// Both lists are cleared and refilled in place, so after each call they mirror the current
		// coupons.
		canUseList.clear();
		notCanUseList.clear();
		
		if(coupons!=null) {
			for (int i = 0; i < coupons.size(); i++) {
				// Only an isCanUse of exactly "1" counts as usable; every other value, including
				// "0", goes to the unusable list.
				if(coupons.get(i).getIsCanUse().equals("1")) {
					//可以使用优惠券
					canUseList.add(coupons.get(i));
				} else {
					//不可以使用优惠券
					notCanUseList.add(coupons.get(i));
				}
			}
		}
		
		//获得已选择的优惠券
		couponIds = "";
		// Only usable coupons add to couponIds. With selected ids 5 and 8 the loop builds "5,8,"
		// and the trim below leaves "5,8"; with none selected it stays empty.
		for (UseCouponInfo info : canUseList) {
			if(info.getIsSelected().equals("1")) {
				couponIds = couponIds + info.getId()+",";
			}
		}
		if(!couponIds.equals("")) {
			couponIds = couponIds.substring(0, couponIds.length()-1);
		}
	}
	
	/**
	 * 点击确定后把结果回传到上一个页面：
	 * ① 物品的总价格，通过 use_coupon_price_result
	 * ② 优惠券字符串，通过 use_coupon_couponstr_result
	 * ③ 已选优惠券id，以逗号分隔，通过 use_coupon_couponids_result
	 */
	private void submitResult() {
		// price and couponStr keep the intent values until a successful server reply overwrites
		// them, so confirming without any tap returns what the caller passed in.
		Intent intent = new Intent();
		intent.putExtra("use_coupon_price_result", price);
		intent.putExtra("use_coupon_couponstr_result", couponStr);
		intent.putExtra("use_coupon_couponids_result", couponIds);
		// 将当前页面的list集合传回到上一个页面
		intent.putExtra("use_coupon_list_info", (Serializable) coupons);
		// 设置返回成功
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	// 按钮点击事件和回退事件处理
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.use_coupon_iv_back:// 点击标题栏中的返回按钮
			// No data is sent back, so the caller keeps its own price and coupon choice.
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.use_coupon_canuse_rl:
			canUseText.setTextColor(getResources().getColor(R.color.activity_main_color));
			notCanUseText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
			canUseView.setBackgroundResource(R.color.activity_main_color);
			canUseView.setVisibility(View.VISIBLE);
			notCanUseView.setVisibility(View.GONE);
			
			// A fresh adapter is built on each tab switch, so the rows are drawn from the list as
			// it currently stands.
			listView.setAdapter(new CouponAdapter(canUseList));
			if(canUseList.size()<=0) {
				sureLayout.setVisibility(View.GONE);
			} else {
				sureLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.use_coupon_notcanuse_rl:
			// Unusable coupons cannot be confirmed, so the confirm bar is always hidden on this
			// tab.
			sureLayout.setVisibility(View.GONE);
			
			canUseText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
			notCanUseText.setTextColor(getResources().getColor(R.color.activity_main_color));
			notCanUseView.setBackgroundResource(R.color.activity_main_color);
			canUseView.setVisibility(View.GONE);
			notCanUseView.setVisibility(View.VISIBLE);
			
			listView.setAdapter(new CouponAdapter(notCanUseList));
			break;
		case R.id.use_coupon_sure:
			submitResult();
			break;
		default:
			break;
		}
	}
	
	// 优惠券适配器
	private class CouponAdapter extends BaseAdapter
	{
		// 优惠券列表
		private List<UseCouponInfo> couponList;

		/**
		 * The adapter draws whichever list it was given, canUseList or notCanUseList, and its
		 * click handlers build their requests from that same list.
		 */
		public CouponAdapter(List<UseCouponInfo> depts)
		{
			super();
			this.couponList = depts;
		}

		@Override
		public int getCount()
		{
			return couponList.size();
		}

		@Override
		public Object getItem(int position)
		{
			return couponList.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// Every row reports 0; the click handlers find coupons by position and compare them by
			// getId.
			return 0;
		}

		// 生成优惠券列表项
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			// Rows are recycled: a new row is inflated and its views cached in a ViewHolder once,
			// and a reused row gets its holder back from the tag. Because a reused row still
			// carries the styling of the coupon it showed before, the code below sets visibility
			// and colours on each call.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = View.inflate(UseCouponActivity.this, R.layout.use_coupon_adapter_item_layout, null);

				holder.icon = (ImageView) convertView.findViewById(R.id.use_coupon_adapter_item_iv);
				holder.moneyLabel = (TextView) convertView.findViewById(R.id.use_coupon_adapter_item_money_textview);
				holder.moneyText = (TextView) convertView.findViewById(R.id.use_coupon_adapter_item_money_tv);
				holder.nameText = (AutoSplitTextView) convertView.findViewById(R.id.use_coupon_adapter_item_name_tv);
				holder.canUseText = (AutoSplitTextView) convertView.findViewById(R.id.use_coupon_adapter_item_canuse_tv);
				holder.scopeText = (AutoSplitTextView) convertView.findViewById(R.id.use_coupon_adapter_item_scope_tv);
				holder.timeText = (AutoSplitTextView) convertView.findViewById(R.id.use_coupon_adapter_item_time_tv);
				holder.checkBox = (TextView) convertView.findViewById(R.id.use_coupon_adapter_item_cb);
				holder.noteText = (TextView) convertView.findViewById(R.id.use_coupon_adapter_item_bomtv);
				holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.use_coupon_adapter_item_ll);
				holder.bottomDivider = convertView.findViewById(R.id.use_coupon_adapter_item_bottom);
				holder.peopleIcon =(ImageView) convertView.findViewById(R.id.mycoupon_item_iv_people);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The divider is compared against couponList, the list this tab shows.
			if(position==couponList.size()-1) {
				holder.bottomDivider.setVisibility(View.VISIBLE);
			} else {
				holder.bottomDivider.setVisibility(View.GONE);
			}
			
			holder.moneyText.setText(couponList.get(position).getPrice());
			holder.nameText.setText(couponList.get(position).getTypeStr());
			holder.canUseText.setText(couponList.get(position).getCanUseStr());
			holder.scopeText.setText(couponList.get(position).getApplicableScope());
			holder.timeText.setText(couponList.get(position).getUseTime());
			
			String note = couponList.get(position).getCanUseNote();
			if(note!=null && !note.equals("")) {
				holder.noteText.setVisibility(View.VISIBLE);
				holder.noteText.setText(note);
			} else {
				holder.noteText.setVisibility(View.GONE);
			}
			
			// isNewType "1" overrides type for colour and shows the person icon; otherwise type
			// "1" is orange, "2" is blue and any other value is red.
			if(couponList.get(position).getIsNewType().equals("1")) {
				holder.moneyLabel.setTextColor(getResources().getColor(R.color.coupon_text_red));
				holder.moneyText.setTextColor(getResources().getColor(R.color.coupon_text_red));
				holder.icon.setBackgroundResource(R.drawable.coupon_iv_item_top_red);
				holder.peopleIcon.setVisibility(View.VISIBLE);
			} else {
				holder.peopleIcon.setVisibility(View.GONE);
				if(couponList.get(position).getType().equals("1")) {
					//优惠金额为橙色
					holder.moneyLabel.setTextColor(getResources().getColor(R.color.coupon_text_orange));
					holder.moneyText.setTextColor(getResources().getColor(R.color.coupon_text_orange));
					holder.icon.setBackgroundResource(R.drawable.coupon_iv_item_top_o);
				} else if(couponList.get(position).getType().equals("2")){
					//蓝色
					holder.moneyLabel.setTextColor(getResources().getColor(R.color.coupon_text_blue));
					holder.moneyText.setTextColor(getResources().getColor(R.color.coupon_text_blue));
					holder.icon.setBackgroundResource(R.drawable.coupon_iv_item_top_blue);
				} else {
					holder.moneyLabel.setTextColor(getResources().getColor(R.color.coupon_text_red));
					holder.moneyText.setTextColor(getResources().getColor(R.color.coupon_text_red));
					holder.icon.setBackgroundResource(R.drawable.coupon_iv_item_top_red);
				}
			}
			// Two flags drive styling: isCanUse decides whether the check box shows at all, and
			// isEnable, checked only for usable coupons, decides whether it can be ticked; a
			// usable but disabled coupon is greyed out entirely.
			if(couponList.get(position).getIsCanUse().equals("1")) {
				holder.checkBox.setVisibility(View.VISIBLE);
				if (couponList.get(position).getIsEnable().equals("1")) {
					holder.peopleIcon.setBackgroundResource(R.drawable.zhang);
					holder.contentLayout.setClickable(true);
					//勾选设置为可用
					holder.checkBox.setEnabled(true);
					
					holder.nameText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
					holder.canUseText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
					holder.scopeText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
					holder.timeText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
					
				} else {
					
					holder.contentLayout.setClickable(false);
					//勾选设置为不可用
					holder.checkBox.setEnabled(false);
					
					holder.moneyLabel.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
					holder.moneyText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
					holder.nameText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
					holder.canUseText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
					holder.scopeText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
					holder.timeText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
					//让icon为灰色
					holder.icon.setBackgroundResource(R.drawable.coupon_iv_item_top_gray);
					holder.peopleIcon.setBackgroundResource(R.drawable.zhang1);
				}
			} else {
				holder.peopleIcon.setBackgroundResource(R.drawable.zhang);
				//不显示
				holder.checkBox.setVisibility(View.GONE);
				
				holder.contentLayout.setClickable(false);
				
				holder.nameText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
				holder.canUseText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
				holder.scopeText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
				holder.timeText.setTextColor(getResources().getColor(R.color.activity_text_second_color));
			}
			
			// The check box is a TextView whose background shows the tick state, taken from
			// isSelected "1".
			if(couponList.get(position).getIsSelected().equals("1")) {
				holder.checkBox.setBackgroundResource(R.drawable.cart_cb_orange_h);
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.cart_cb);
			}
			
			// The row and its check box carry the same handler logic, so a tap on either sends the
			// same request.
			holder.contentLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (couponList.get(position).getIsCanUse().equals("0")) {
						//点击不可选使用的优惠券不做任何响应
					} else if (couponList.get(position).getIsCanUse().equals("1") && couponList.get(position).getIsEnable().equals("0")) {
						//当前优惠券不可勾选时提示先取消已勾选的优惠券
						ToastUtil.show("请先取消已勾选优惠券再进行选择");
					} else {
						//点击可以使用的优惠券会做响应
						//1判断当前点击的优惠券是否是勾选状态
						//2发送请求做优惠券勾选处理
						
						//一、处理想要回传给后台的数据
						String couponIds = "";
						String useCouponIds = "";
						// The request names every other coupon in this adapter's list, split by
						// its current selection; the tapped coupon is left out and sent by itself.
						// With A and C selected and B tapped, couponIds is "A,C", useCouponIds is
						// empty, and B goes with isSelected "1".
						for (int i = 0; i < couponList.size(); i++) {
							// Exclusion compares ids, so any entry sharing the tapped coupon's id
							// is left out too.
							if(!couponList.get(i).getId().equals(couponList.get(position).getId())) {
								if(couponList.get(i).getIsSelected().equals("1")) {
									couponIds = couponIds + couponList.get(i).getId()+",";
								} else {
									useCouponIds = useCouponIds + couponList.get(i).getId()+",";
								}
							}
						}
						// A trailing comma is trimmed only when something was appended, so an
						// empty list stays an empty string.
						if(!useCouponIds.equals("")) {
							useCouponIds = useCouponIds.substring(0, useCouponIds.length()-1);
						}
						if(!couponIds.equals("")) {
							couponIds = couponIds.substring(0, couponIds.length()-1);
						}
						String isSelected = "";
						// The state sent is the opposite of the current one; the row itself
						// changes only after the server answers.
						if(couponList.get(position).getIsSelected().equals("1")) {
							//点击后取消选中
							isSelected = "0";
						} else {
							//点击之后选中
							isSelected = "1";
						}
						
						selectCoupon(couponIds, couponList.get(position).getId(), isSelected, useCouponIds);
					}
				}
			});
			// This mirrors the row handler above; a change to one must be copied to the other to
			// keep both taps consistent.
			holder.checkBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v)
				{
					if (couponList.get(position).getIsCanUse().equals("0")) {
						//点击不可选使用的优惠券不做任何响应
					} else if (couponList.get(position).getIsCanUse().equals("1") && couponList.get(position).getIsEnable().equals("0")) {
						//当前优惠券不可勾选时提示先取消已勾选的优惠券
						ToastUtil.show("请先取消已勾选优惠券再进行选择");
					} else {
						//点击可以使用的优惠券会做响应
						//1判断当前点击的优惠券是否是勾选状态
						//2发送请求做优惠券勾选处理
						
						//一、处理想要回传给后台的数据
						String couponIds = "";
						String useCouponIds = "";
						for (int i = 0; i < couponList.size(); i++) {
							if(!couponList.get(i).getId().equals(couponList.get(position).getId())) {
								if(couponList.get(i).getIsSelected().equals("1")) {
									couponIds = couponIds + couponList.get(i).getId()+",";
								} else {
									useCouponIds = useCouponIds + couponList.get(i).getId()+",";
								}
							}
						}
						if(!useCouponIds.equals("")) {
							useCouponIds = useCouponIds.substring(0, useCouponIds.length()-1);
						}
						if(!couponIds.equals("")) {
							couponIds = couponIds.substring(0, couponIds.length()-1);
						}
						String isSelected = "";
						if(couponList.get(position).getIsSelected().equals("1")) {
							//点击后取消选中
							isSelected = "0";
						} else {
							//点击之后选中
							isSelected = "1";
						}
						
						selectCoupon(couponIds, couponList.get(position).getId(), isSelected, useCouponIds);
					}
				}
			});

			return convertView;
		}
		
		/**
		 * 选择优惠券操作
		 * @param alreadyChooseUseIds
		 * @param currentCouponID
		 * @param isSelected
		 * @param couponIds
		 */
		private void selectCoupon(String alreadyChooseUseIds, String currentCouponID, String isSelected, String couponIds) {
			// The first argument carries the other selected ids and the fourth the other
			// unselected ids; the shop type, goods info and both flags from the intent are passed
			// unchanged on every call.
			ApiClient.selectCoupon(UseCouponActivity.this, UserSession.getUserId(), alreadyChooseUseIds,  currentCouponID, isSelected,
					couponIds,  shopType,  goodsInfo,  isAddMoney,  isPsOne, new ResponseCallback()
					{
						@Override
						@SuppressWarnings( "unchecked" )
						public <T> T onResult(T data)
						{
							SelectCouponInfo result = (SelectCouponInfo) data;
							// Only code 1 applies the reply; any other code keeps the list, price
							// and coupon string as they were and shows the server's message.
							if(result.getCode()==1) {
								couponStr = result.getCouponStr();
								price = result.getPrice();
								
								coupons.clear();
								// The reply's list becomes the source for both tabs, and
								// refreshLists must run next to split it again and rebuild
								// couponIds before the adapter and labels read them.
								coupons = result.getList();
								refreshLists();
								// After a successful reply the usable list is shown, whichever
								// list this adapter was showing.
								listView.setAdapter(new CouponAdapter(canUseList));
								canUseText.setText("可用优惠券("+canUseList.size()+")");
								notCanUseText.setText("不可用优惠券("+notCanUseList.size()+")");
								if(canUseList.size()<=0) {
									sureLayout.setVisibility(View.GONE);
								} else {
									sureLayout.setVisibility(View.VISIBLE);
								}
							} else {
								//失败时弹出提示即可
								ToastUtil.show(result.getMsg());
							}
							return null;
						}
					}, SelectCouponInfo.class);
		}
		
		/** 组件 */
		private class ViewHolder
		{
			/**
			 * Cached lookups for one row, stored in the row's tag so findViewById runs only once
			 * per inflated row.
			 */
			ImageView icon;
			TextView moneyLabel;
			TextView moneyText;
			AutoSplitTextView nameText;
			AutoSplitTextView canUseText;
			AutoSplitTextView scopeText;
			AutoSplitTextView timeText;
			TextView checkBox;
			TextView noteText;
			LinearLayout contentLayout;
			View bottomDivider;
			ImageView peopleIcon;
		}
	}
}
