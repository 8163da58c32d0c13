/*
 * Shows one product fetched by the id in the launching intent, lets the user choose attribute
 * values and a quantity, and then either buys it directly or adds it to the cart. onCreate reads
 * the extras and initView binds the views and starts the detail request. The response fills the
 * page, picks which purchase state the bottom bar shows, and builds one attribute selector per
 * attribute into mAttributCells. Buying and adding to the cart both need a stored login flag and a
 * full selection, which chooseAttr builds from that map; the quantity lives in mCurrentCount.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.chart.ChatActivity;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.GoodsAttrInfo;
import com.calmetra.model.GoodsDetail;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.ui.shopcartview.SingleGoodConfirmActivity;
import com.calmetra.widget.AttributeMyWidget;
import com.calmetra.widget.GoodsLogoDialog;
import com.calmetra.widget.MyButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类说明：商品详情界面
 */
public class GoodDetailActivity extends ToolBarActivity implements View.OnClickListener {
	 
	/**商品id**/
	private String goodsId;
	/**闪购是否开始*/
	private String flashOpen;
	/** 商品名*/
	private TextView mProductName;
	/** 商品价格*/
	private TextView mPriceTextView;
	/** 商品销量*/
	private TextView mSellCountTextView;
	/** 商品运费*/
	private TextView mPeiSongTextView;
	/** 商品相册*/
	private ImageView mLogoImageView;
	/** 商品数量+*/
	private ImageView mAddCountImageView;
	/** 商品数量-*/
	private ImageView mDelCountImageView;
	/** 商品数量*/
	private TextView mGoodDetailCountEditText;
	/** 线段*/
	private View lineLeft;
	/** 商品详情网页*/
	private WebView mContentWebView;
	/** 商品相册件数*/
	private TextView mAlbumCount;
	/** 正常购买布局*/
	private RelativeLayout mHasStockLayout;
	/** 不可购买布局*/
	private RelativeLayout mNoStockLayout;
	/** 不可购买原因*/
	private TextView mNostockTextView;
	/** 商品标签*/
	private TextView mServiceTextView;
	/** 添加到购物车*/
	private Button mAddToShopCartButton;
	/** 购买按钮*/
	private Button mOperaterButton;
	/** 客服按钮*/
	private LinearLayout mServiceLayout;
	/** 底部推荐商品列表*/
	private LinearLayout mGoodListLayout;
	/** 商品列表列表*/
	private LinearLayout mGoodTypeLayout;
	/** 商品属性布局*/
	private LinearLayout mContentLayout;
	/** 商品属性顶部线段*/
	private View mContentTopView;
	/** JavaBean*/
	private GoodsDetail mGoodsDetail;
	/** 商品属性Widget*/
	private Map<String, AttributeMyWidget> mAttributCells = new HashMap<String, AttributeMyWidget>();
	/** 商品件数*/
	private int mCurrentCount = 1;
	
	/**
	 * 判断s包含t的个数
	 * 
	 * @param s
	 * @param t
	 * @return
	 */
	private int indexAndStop(String s, String t) {
		// Counts non-overlapping matches by resuming each search just past the previous one; for s
		// = "3-12,7-40" and t = "-", matches at 1 and 6 give 2. The empty-string check returns 0
		// before the loop, since an empty t would match at the same index forever.
		int count = 0;
		int start = 0;
		if (s.equals("") || t.equals("")) {
			return 0;
		} else {
			while (true) {
				start = s.indexOf(t, start);
				if (start == -1) {
					return count;
				} else {
					count++;
					start += t.length();
				}
			}
		}
	}
	
	private void initView() {
		mProductName = (TextView) findViewById(R.id.goods_detail_tv_name);
		mPriceTextView = (TextView) findViewById(R.id.goods_detail_tv_price);
		mSellCountTextView = (TextView) findViewById(R.id.goods_detail_tv_sales);
		mPeiSongTextView = (TextView) findViewById(R.id.goods_detail_tv_express);

		mLogoImageView = (ImageView) findViewById(R.id.goods_detail_iv_goodslogo);
		mAddCountImageView = (ImageView) findViewById(R.id.goods_detail_iv_add);
		mDelCountImageView = (ImageView) findViewById(R.id.goods_detail_iv_del);
		mGoodDetailCountEditText = (TextView) findViewById(R.id.goods_detail_et_count);

		lineLeft = findViewById(R.id.goods_detail_line_left);

		mContentWebView = (WebView) findViewById(R.id.goods_detail_view_tv_goodscontent);
		mAlbumCount = (TextView) findViewById(R.id.goods_detail_tv_logocount);

		mHasStockLayout = (RelativeLayout) findViewById(R.id.goods_detail_edit_rl);
		mNoStockLayout = (RelativeLayout) findViewById(R.id.goods_detail_stock_rl);
		mNostockTextView = (TextView) findViewById(R.id.goods_detail_tv_stock);
		mServiceTextView = (TextView) findViewById(R.id.goods_detail_tv_goods);
		mAddToShopCartButton = (Button) findViewById(R.id.goods_detail_btn_add);
		mOperaterButton = (Button) findViewById(R.id.goods_detail_btn_buy);
		mServiceLayout = (LinearLayout) findViewById(R.id.goods_detail_contact);
		mGoodListLayout = (LinearLayout) findViewById(R.id.goods_detail_ll_bottom_goods);
		mGoodTypeLayout = (LinearLayout) findViewById(R.id.goods_detail_ll_goods);
		mContentLayout = (LinearLayout) findViewById(R.id.goods_detail_content);
		mContentTopView = (View) findViewById(R.id.goods_detail_view1);

		// Every clickable control shares this activity's onClick, which dispatches on view id.
		mServiceLayout.setOnClickListener(this);
		mLogoImageView.setOnClickListener(this);
		mOperaterButton.setOnClickListener(this);
		mAddToShopCartButton.setOnClickListener(this);
		mAddCountImageView.setOnClickListener(this);
		mDelCountImageView.setOnClickListener(this);
		// Shows the starting count of 1 before any product data arrives.
		mGoodDetailCountEditText.setText(mCurrentCount + "");
		mServiceTextView.setOnClickListener(this);
		// The request uses goodsId, so onCreate must read the extras before this runs.
		loadGoodsDetail();
	}

	/**
	 * 请求商品详情
	 */
	private void loadGoodsDetail() {
		ApiClient.getGoodsDetail(this, this.goodsId, new ResponseCallback() {

			@Override
			public <T> T onResponse(T result) {
				// The result is cast to the class passed as the last argument of the request.
				GoodsDetail info = (GoodsDetail) result;
				// Only a code of 1 fills the page; any other code leaves mGoodsDetail null, and
				// the buy button then does nothing.
				if (info.getCode() == 1) {
					mGoodsDetail = info;
					mProductName.setText(info.getGoodsName());
					mPriceTextView.setText("￥ " + info.getGoodsPrice());
					mSellCountTextView.setText("销量:"
							+ info.getGoodsSales());
					mPeiSongTextView.setText("运费:" + info.getGoodsExpress());
					ImageLoader.displayImage(info.getGoodsLogo(),
							mLogoImageView);

					// 相册
					mAlbumCount.setText("共" + info.getLogoCount() + "张");
					// The branches are tested in order and the first match wins: a flash item
					// whose sale is not open (the launcher passed "0"), an item not marked
					// checked, stock at or below zero, an open flash item, and otherwise the
					// normal state. Each blocked state hides the quantity editor and shows a
					// reason text instead.
					if (info.getIs_flash().equals("1") && flashOpen.equals("0")) {
						mHasStockLayout.setVisibility(View.GONE);
						mNoStockLayout.setVisibility(View.VISIBLE);
						mNostockTextView.setText("即将开始");
						mAddToShopCartButton.setBackgroundResource(R.drawable.btn_light_gray);
						mAddToShopCartButton.setClickable(false);
						mAddToShopCartButton.setTextColor(getResources().getColor(R.color.color_gray));

						mOperaterButton.setBackgroundResource(R.drawable.btn_light_gray);
						mOperaterButton.setTextColor(getResources().getColor(R.color.color_gray));
						mOperaterButton.setClickable(false);
					} else if (!info.getGoodsCheck().equals("1")) {
						mHasStockLayout.setVisibility(View.GONE);
						mNoStockLayout.setVisibility(View.VISIBLE);
						mNostockTextView.setText("已下架");
						mAddToShopCartButton.setBackgroundResource(R.drawable.btn_light_gray);
						mOperaterButton.setBackgroundResource(R.drawable.btn_light_gray);

						mAddToShopCartButton.setTextColor(getResources().getColor(R.color.color_gray));
						mOperaterButton.setTextColor(getResources().getColor(R.color.color_gray));

						mAddToShopCartButton.setClickable(false);
						mOperaterButton.setClickable(false);
					} else if (Integer.valueOf(info.getGoodsStock()) <= 0) {
						mHasStockLayout.setVisibility(View.GONE);
						mNoStockLayout.setVisibility(View.VISIBLE);
						mNostockTextView.setText("已售罄");
						mAddToShopCartButton.setBackgroundResource(R.drawable.btn_light_gray);
						mOperaterButton.setBackgroundResource(R.drawable.btn_light_gray);

						mAddToShopCartButton.setTextColor(getResources().getColor(R.color.color_gray));
						mOperaterButton.setTextColor(getResources().getColor(R.color.color_gray));

						mAddToShopCartButton.setClickable(false);
						mOperaterButton.setClickable(false);
					}
					else if(info.getIs_flash().equals("1"))
					{
						// An open flash item leaves the buy button untouched, so it keeps its
						// current state, while adding to the cart is disabled and the quantity
						// editor is hidden.
						mHasStockLayout.setVisibility(View.GONE);
						mNoStockLayout.setVisibility(View.VISIBLE);
						mNostockTextView.setText("限购一件");
						mAddToShopCartButton.setBackgroundResource(R.drawable.btn_light_gray);
						mAddToShopCartButton.setClickable(false);
						mAddToShopCartButton.setTextColor(getResources().getColor(R.color.color_gray));
					} else {
						// Resets colors and clickability explicitly instead of relying on the
						// layout defaults.
						mHasStockLayout.setVisibility(View.VISIBLE);
						mNoStockLayout.setVisibility(View.GONE);

						mAddToShopCartButton.setBackgroundResource(R.drawable.selector_btn_yellow);
						mOperaterButton.setBackgroundResource(R.drawable.selector_btn_red);

						mAddToShopCartButton.setTextColor(getResources().getColor(android.R.color.white));
						mOperaterButton.setTextColor(getResources().getColor(android.R.color.white));

						mAddToShopCartButton.setClickable(true);
						mOperaterButton.setClickable(true);
					}

					// The description body is a page loaded from the URL the response supplies.
					mContentWebView.loadUrl(info.getGoodsCotentUrl());

					// 属性
					if (info.getAttrList() != null && info.getAttrList().size() > 0) {
						mContentLayout.setVisibility(View.VISIBLE);
						mContentTopView.setVisibility(View.VISIBLE);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						params.setMargins(AppUtils.dpToPx(10.0F), AppUtils.dpToPx(10.0F),
								AppUtils.dpToPx(10.0F), AppUtils.dpToPx(10.0F));
						List<GoodsAttrInfo> attrList = info.getAttrList();
						for (int i = 0; i < attrList.size(); i++) {
							// Each attribute gets its own inflated row, holding a selector widget
							// and a divider.
							View view = View.inflate(GoodDetailActivity.this,
									R.layout.goods_detail_attr, null);
							AttributeMyWidget m_widght = (AttributeMyWidget) view
									.findViewById(R.id.m_widght);
							View attrView = (View) view.findViewById(R.id.goods_getail_attr_view);
							// Hides the divider under the last row only; with three attributes,
							// rows 0 and 1 keep theirs.
							if(i==attrList.size() - 1)
							{
								attrView.setVisibility(View.GONE);
							}else{
								attrView.setVisibility(View.VISIBLE);
							}
							m_widght.setData(attrList.get(i)
									.getAttrName(), attrList.get(i)
									.getAttrInfoList());
							mContentLayout.addView(view);
							// Selectors are keyed by attribute id for chooseAttr and chooseTitle;
							// a repeated id replaces the earlier map entry while both rows stay on
							// screen.
							mAttributCells.put(attrList.get(i).getAttrId(), m_widght);
						}
					} else {
						// With no attributes, the block and its top divider are hidden and the map
						// stays empty.
						mContentLayout.setVisibility(View.GONE);
						mContentTopView.setVisibility(View.GONE);
					}
					
				}
				return null;
			}

		}, GoodsDetail.class);
	}
	
	/**
	 * 选中属性
	 */
	private String chooseAttr() {
		// Builds "attrId-valueId" pairs joined by commas, taking the first chosen button of each
		// selector, in the map's iteration order. With attributes 3 and 7 and values 12 and 40
		// chosen, it builds "3-12,7-40": two dashes for two keys, so that string is returned. With
		// only 12 chosen, one dash is fewer than two keys, so the literal "false" is returned. An
		// empty map yields "", because 0 is not less than 0.
		List<String> attrKeys = new ArrayList<String>();
		attrKeys.addAll(mAttributCells.keySet());

		String temp = "";
		for (int i = 0; i < attrKeys.size(); i++) {
			List<MyButton> myButtons = mAttributCells.get(attrKeys.get(i)).getRadioBtnList();
			for (MyButton myButton : myButtons) {
				if (myButton.isChosen()) {
					temp = temp.equals("") ? temp + attrKeys.get(i) + "-" + myButton.getInfo().getAttrInfoId() :
						temp + "," + attrKeys.get(i) + "-" + myButton.getInfo().getAttrInfoId();
					break;
				}
			}
		}

		if (indexAndStop(temp, "-") < attrKeys.size()) {
			return "false";
		}
		return temp;
	}
	
	/**
	 * 选中标题
	 */
	private String chooseTitle() {
		// Builds the readable counterpart of chooseAttr as "name:value" pairs separated by spaces,
		// over the same map keys. Each name is found by scanning mGoodsDetail's attribute list for
		// the matching id, keeping the last match; an attribute with no chosen value adds nothing.
		List<String> attrKeys = new ArrayList<String>();
		attrKeys.addAll(mAttributCells.keySet());
		String title = "";
		for (int i = 0; i < attrKeys.size(); i++) {
			String titleStr = "";
			for (GoodsAttrInfo attrInfo : mGoodsDetail.getAttrList()) {
				// 标题
				titleStr = attrKeys.get(i).equals(attrInfo.getAttrId()) ? attrInfo.getAttrName() : titleStr;
			}
			List<MyButton> myButtons = mAttributCells.get(attrKeys.get(i)).getRadioBtnList();
			for (MyButton myButton : myButtons) {// 选中
				if (myButton.isChosen()) {
					title = title.equals("") ? title + titleStr + ":"
							+ myButton.getInfo().getAttrInfoName() : title
							+ " " + titleStr + ":"
							+ myButton.getInfo().getAttrInfoName();
					break;
				}
			}
		}
		return title;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_detail_contact:// 客服
			// Login state is a stored boolean; when it is false, each guarded action opens the
			// login screen instead.
			if (SpUtil.getBoolean("is_already_logined",false)) {
				// Chat opens only when the product has a non-empty shop id, which is passed as the
				// chat partner's user id with the shop name as the nickname.
				if (mGoodsDetail != null && mGoodsDetail.getShopAid() != null
						&& mGoodsDetail.getShopAid().length()>0) {
					startActivity(new Intent(GoodDetailActivity.this,
							ChatActivity.class).putExtra("userId",
							mGoodsDetail.getShopAid()).putExtra("nickName",
							mGoodsDetail.getShopName()));
				}

			} else {
				startActivity(new Intent(GoodDetailActivity.this,
						LoginActivity.class));
			}

			break;
		case R.id.goods_detail_btn_buy:// 购买
			if (SpUtil.getBoolean("is_already_logined",false)) {
				if (mGoodsDetail == null) {
					return;
				}
				// Purchase waits until every attribute has a value; chooseAttr is called again
				// below to build the extra.
				if(chooseAttr().equals("false"))
				{
					ToastUtils.show("请勾选商品信息");
					return;
				}
				
				// The confirm screen receives the product object, the id-value pairs, their
				// readable form, the shop name, the count as a string and the product id.
				Intent intent = new Intent(GoodDetailActivity.this,
						SingleGoodConfirmActivity.class);
				intent.putExtra("single_detail_info", mGoodsDetail);
				intent.putExtra("single_detail_attr", chooseAttr());
				intent.putExtra("single_detail_attr_name", chooseTitle());
				intent.putExtra("single_detail_shop_name", mGoodsDetail.getShopName());
				intent.putExtra("single_detail_count", "" + mCurrentCount);
				intent.putExtra("single_detail_goodsid", goodsId);
				startActivity(intent);
			} else {
				startActivity(new Intent(GoodDetailActivity.this,
						LoginActivity.class));
			}
			break;
		case R.id.goods_detail_btn_add:// 添加到购物车
			if (SpUtil.getBoolean("is_already_logined",false)) {
				// When the selector map is empty, chooseAttr returns "" rather than "false", so
				// the request goes out with an empty selection.
				if(chooseAttr().equals("false"))
				{
					ToastUtils.show("请勾选商品信息");
					return;
				}
				
				// Sends the product id, the session's user id, the count and the selection to the
				// cart service.
				ApiClient.addShopCart(this, goodsId,
						UserSession.getAid(), mCurrentCount + "", chooseAttr(),
						new ResponseCallback() {

							@Override
							public <T> T onResponse(T result) {
								Response response = (Response) result;
								// On success the main screen's cart badge is switched on and a
								// "shop_cart_refresh" broadcast lets listening screens reload the
								// cart. Otherwise the server's message is shown.
								if (response.getCode() == 1) {
									ToastUtils.show("添加购物车成功");
									MainActivity.getInstance()
											.setShopCartBadge(true);
								sendBroadcast(new Intent()
											.setAction("shop_cart_refresh"));
								} else {
									ToastUtils.show(response.getMsg());
								}
								return null;
							}
						}, Response.class);
			} else {
				startActivity(new Intent(GoodDetailActivity.this,
						LoginActivity.class));
			}
			break;
		case R.id.goods_detail_iv_goodslogo:// 商品logo
			new GoodsLogoDialog(GoodDetailActivity.this, 0, goodsId, mGoodsDetail, null, 0);
			break;
		case R.id.goods_detail_iv_add:// +
			// The count has no upper cap here and is not compared with stock.
			mCurrentCount++;
			mGoodDetailCountEditText.setText(mCurrentCount + "");
			break;
		case R.id.goods_detail_iv_del:// -
			// Keeps the count at 1 or more.
			if (mCurrentCount > 1) {
				mCurrentCount--;
				mGoodDetailCountEditText.setText(mCurrentCount + "");
			}
			break;

		default:
			break;
		}
	}
 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.good_detail_layout);
		
		setTitleText("商品详情");
		// Both extras are read before initView, because it starts the request that uses goodsId,
		// and the response compares flashOpen.
		goodsId = getIntent().getStringExtra("good_detail_id");
		flashOpen = getIntent().getStringExtra("good_detail_flash_open");
		initView();
	}
	
}
