/*
 * Lets the user pick a coupon for an order. onCreate reads the coupon list from an intent extra,
 * initViews sets up the list and two tabs, and splitCouponsByUsability sorts the coupons by
 * whether getIsCanUse() equals "1". The usable tab is filled first. onClick switches tabs by
 * clearing and refilling the same adapter and showing an empty layout when the chosen list has no
 * items. Tapping a usable coupon returns it with result code 10000, tapping an unusable one only
 * shows a toast, and the back control returns result 0.
 */
package com.calmetra.ui.shopcart;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.model.CouponInfo;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.CouponsAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UseCouponActivity extends BaseActivity implements View.OnClickListener{

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * onCreate replaces coupons with the intent list. The two split lists are filled only in
	 * splitCouponsByUsability and are only read after that.
	 */
	private List<CouponInfo> coupons = new ArrayList<>(),canUseCoupons = new ArrayList<>(),notCanUseCoupons = new ArrayList<>();
	private EasyRecyclerView couponList;
	private CouponsAdapter couponsAdapter;
	private String couponFilter = "3";
	private RelativeLayout emptyView;
	private TextView canUseText,notCanUseText;
	private View canUseIndicator,notCanUseIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1198, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1198, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		// Read before initViews, because splitCouponsByUsability walks this list.
		coupons = (List<CouponInfo>) getIntent().getSerializableExtra("order_list_coupons_info");
		setContentView(R.layout.use_coupon_layout);
		initViews();
	}

	private void initViews() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1199, new Class[0], Void.TYPE);
			return;
		}
		((FrameLayout) findViewById(R.id.use_coupon_iv_back)).setOnClickListener(this);
		canUseText = (TextView) findViewById(R.id.use_coupon_canuse_tv);
		notCanUseText = (TextView) findViewById(R.id.use_coupon_notcanuse_tv);
		canUseIndicator = findViewById(R.id.use_coupon_canuse_view);
		notCanUseIndicator = findViewById(R.id.use_coupon_notcanuse_view);
		couponList = (EasyRecyclerView) findViewById(R.id.use_coupon_listview);
		emptyView = (RelativeLayout) findViewById(R.id.my_coupon_list_view_empty_tv);
		RelativeLayout canuse = (RelativeLayout) findViewById(R.id.use_coupon_canuse_rl);
		RelativeLayout notCanuse = (RelativeLayout)findViewById(R.id.use_coupon_notcanuse_rl);
		canuse.setOnClickListener(this);
		notCanuse.setOnClickListener(this);
		canuse.setOnClickListener(this);
		notCanuse.setOnClickListener(this);

		couponList.setAdapter(couponsAdapter = new CouponsAdapter(this));
		couponList.setLayoutManager(new LinearLayoutManager(this));
		// Both counts are 0 at this point, since splitting happens at the end of initViews, and
		// splitCouponsByUsability writes these labels again.
		canUseText.setText("可用优惠券(" + canUseCoupons.size() + ")");
		notCanUseText.setText("不可用优惠券(" + notCanUseCoupons.size() + ")");
		couponsAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onItemClick(int i) {
				if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 1197, new Class[]{int.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 1197, new Class[]{int.class}, Void.TYPE);
					return;
				}
				// Position i indexes the adapter's current data, which is the list of whichever
				// tab was filled last. The flag is checked again because the unusable tab's rows
				// are clickable too.
				if (couponsAdapter.getAllData().get(i).getIsCanUse().equals("1")) {
					Intent intent = new Intent();
					// The chosen coupon travels back as a Serializable extra under
					// "use_coupon_price_result", with result code 10000.
					intent.putExtra("use_coupon_price_result", (Serializable)couponsAdapter.getAllData().get(i));
					setResult(10000, intent);
					finish();
				}else{
					ToastUtils.showShortToast("此优惠券不可用，请选择其他优惠券");
				}
			}
		});
		splitCouponsByUsability();
	}

	/**
	 * Splits the coupons in one pass, keeping their order within each list. Any flag other than
	 * "1" counts as unusable. Example: flags "1","0","1" give the labels (2) and (1) and show two
	 * rows.
	 */
	private void splitCouponsByUsability(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Void.TYPE);
			return;
		}
		for (int i=0;i<coupons.size();i++){
			if (coupons.get(i).getIsCanUse().equals("1")){
				canUseCoupons.add(coupons.get(i));
			}else{
				notCanUseCoupons.add(coupons.get(i));
			}
		}
		canUseText.setText("可用优惠券("+canUseCoupons.size()+")");
		notCanUseText.setText("不可用优惠券("+notCanUseCoupons.size()+")");
		couponsAdapter.addAll(canUseCoupons);

		// An empty usable list hides the RecyclerView and shows the empty layout instead.
		if (canUseCoupons.size() > 0) {
			couponList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			couponList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1201, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1201, new Class[]{View.class}, Void.TYPE);
			return;
		}
		switch (v.getId()) {
			// Each tab colours its own label and indicator and greys the other. It then replaces
			// the adapter's contents; clearing before addAll keeps rows from the two lists from
			// piling up.
			case R.id.use_coupon_canuse_rl:
				canUseText.setTextColor(getResources().getColor(R.color.activity_main_color));
				notCanUseText.setTextColor(Color.parseColor("#999999"));
				canUseIndicator.setBackgroundResource(R.color.activity_main_color);
				canUseIndicator.setVisibility(View.VISIBLE);
				notCanUseIndicator.setVisibility(View.GONE);
				couponsAdapter.clear();
				couponsAdapter.addAll(canUseCoupons);

				if (canUseCoupons.size() > 0) {
					couponList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					couponList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.use_coupon_notcanuse_rl:
				canUseText.setTextColor(Color.parseColor("#999999"));
				notCanUseText.setTextColor(getResources().getColor(R.color.activity_main_color));
				notCanUseIndicator.setBackgroundResource(R.color.activity_main_color);
				canUseIndicator.setVisibility(View.GONE);
				notCanUseIndicator.setVisibility(View.VISIBLE);
				couponsAdapter.clear();
				couponsAdapter.addAll(notCanUseCoupons);

				if (notCanUseCoupons.size() > 0) {
					couponList.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
				} else {
					couponList.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.use_coupon_iv_back:
				// Result 0 equals Activity.RESULT_CANCELED, so the caller receives no coupon.
				setResult(0);
				finish();
				break;
		}
	}
}
