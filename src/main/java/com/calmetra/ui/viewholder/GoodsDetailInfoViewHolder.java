/*
 * Binds a HomeGoodsInfo to a product card and wires its two tap targets. setData fills the image,
 * name, price, spec, choiceness and presell marker. Tapping the image opens the goods detail
 * screen for the item's id. Tapping the add button sends an add-to-cart request through MallApi
 * when the stored login flag is set, and opens the login screen when it is not. On a reply with
 * code 1 it passes the returned count to the callback given at construction, sets the main
 * screen's cart badge and starts a fly animation toward the cart tab.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.model.CarCountInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.tools.FlyAnimator;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.GoodsDetailActivity;

public class GoodsDetailInfoViewHolder extends BaseViewHolder<HomeGoodsInfo> {

	private ImageView picView;
	private TextView titleView;
	private TextView priceView;
	private TextView attrView;
	private TextView choicestView;
	private TextView presellView;
	private ImageView addView;
	/**
	 * Supplied by whoever creates the holder and kept for every later bind; it receives the count
	 * string after each add whose reply has code 1.
	 */
	private ResultCallback callback;

	public GoodsDetailInfoViewHolder(ViewGroup parent, ResultCallback callback) {
		super(parent, R.layout.recom_info_item);
		this.callback = callback;
		this.picView = (ImageView) $(R.id.recom_info_iv);
		this.titleView = (TextView) $(R.id.recom_info_title);
		this.priceView = (TextView) $(R.id.recom_info_price);
		this.attrView = (TextView) $(R.id.recom_info_attr);
		this.choicestView = (TextView) $(R.id.recom_info_choicest);
		this.presellView = (TextView) $(R.id.recom_info_presell);
		this.addView = (ImageView) $(R.id.recom_info_add);
	}

	@Override
	public void setData(final HomeGoodsInfo info) {
		ImageLoader.loadLoadingImageAlt((Activity) getContext(), info.getPic(), picView);
		titleView.setText(info.getName());
		// The price is shown as-is after a "¥" prefix, e.g. "12.5" becomes "¥12.5".
		priceView.setText("¥" + info.getPrice());
		attrView.setText(info.getSpec());
		choicestView.setText(info.getChoiceness());
		// The text is set before this check, so an empty value both hides the view and clears any
		// text left from an earlier bind.
		if (info.getChoiceness().equals("")) {
			choicestView.setVisibility(View.GONE);
		}
		else {
			choicestView.setVisibility(View.VISIBLE);
		}
		if (info.getSpec().equals("")) {
			attrView.setVisibility(View.GONE);
		}
		else {
			attrView.setVisibility(View.VISIBLE);
		}
		// Only the exact string "1" shows the presell marker; any other value hides it.
		if (info.getIsPresell().equals("1")) {
			presellView.setVisibility(View.VISIBLE);
		}
		else {
			presellView.setVisibility(View.GONE);
		}
		// Both listeners are replaced on every bind so they capture the item now shown rather than
		// one from before the holder was recycled.
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag defaults to false, so a missing value sends no request and opens the
				// login screen instead.
				if (SpUtil.getBoolean("is_already_logined", false)) {
					MallApi.addShoppingCar(getContext(), info.getId(), new Converter() {
						@Override
						public <T> T transform(T data) {
							CarCountInfo cartInfo = (CarCountInfo) data;
							// Any code other than 1 skips the callback, the badge and the
							// animation, and shows the reply's message as a long toast instead;
							// transform returns null because the reply is fully handled here.
							if (cartInfo.getCode() == 1) {
								callback.onResult(((CarCountInfo) data).getCount());
								MainActivity.getInstance().setShopCartBadge(true);
								// FlyAnimator is given the product image view as the start, the
								// main screen's cart tab as the target, and the image's current
								// drawable.
								new FlyAnimator((Activity) getContext(), picView, MainActivity.getInstance().shopCartTab, picView.getDrawable()).startFly();
							}
							else {
								ToastUtils.showLongToast(cartInfo.getMsg());
							}
							return null;
						}
					}, CarCountInfo.class);
				}
				else {
					getContext().startActivity(new Intent(getContext(), LoginActivity.class));
				}
			}
		});
		picView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
				intent.putExtra("good_detail_id", info.getId());
				getContext().startActivity(intent);
			}
		});
	}
}
