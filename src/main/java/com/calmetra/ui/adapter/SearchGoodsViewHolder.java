/*
 * Binds one HomeGoodsInfo search result to a row showing its image, price, name, spec and
 * choiceness tags, drawn in colour when the goods are in stock and in grey when they are not. The
 * add button sends a logged-out user to LoginActivity, and otherwise calls MallApi.addShoppingCar.
 * On success it updates the cart count view passed in by the creator, turns on the main screen's
 * cart badge and flies the goods image toward that count view.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.CarCountInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.tools.FlyAnimator;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;

public class SearchGoodsViewHolder extends BaseViewHolder<HomeGoodsInfo> {
	private ImageView iconView;
	private TextView nameView;
	/**
	 * This view is not part of the row layout. It is the count TextView handed in by the
	 * constructor, and every successful add click updates it.
	 */
	private TextView countView;

	private TextView priceView;
	private TextView choicenessView;
	private TextView specView;
	private TextView outStockView;
	private TextView lapsedView;
	private FrameLayout specFrame;
	private LinearLayout giftLayout;
	private View dividerView;
	private FrameLayout addButton;
	private ImageView emptyIcon;
	private ImageView addIcon;

	public SearchGoodsViewHolder(ViewGroup parent, TextView cv) {
		super(parent, R.layout.search_googds_item_layout);
		this.countView = cv;
		// Every other view is looked up once here by id and reused on each setData call.
		lapsedView = (TextView) $(R.id.shopcart_adapter_item_lapsed_tv);
		iconView = (ImageView) $(R.id.shopcart_adapter_item_iv);
		nameView = (TextView) $(R.id.shopcart_adapter_item_name_tv);
		outStockView = (TextView) $(R.id.shopcart_adapter_item_outstock_tv);
		priceView = (TextView) $(R.id.shopcart_adapter_item_price_tv);
		specView = (TextView) $(R.id.shopcart_adapter_item_spec_tv);
		choicenessView = (TextView) $(R.id.shopcart_adapter_item_choiceness_tv);
		specFrame = (FrameLayout) $(R.id.shopcart_adapter_item_fl);
		giftLayout = (LinearLayout) $(R.id.shopcart_adapter_item_gift_ll);
		dividerView = (View) $(R.id.shopcart_adapter_item_View);
		addButton = (FrameLayout) $(R.id.shopcart_adapter_item_add);
		emptyIcon = (ImageView) $(R.id.shopcart_adapter_item_iv_empty);
		addIcon = (ImageView) $(R.id.shopcart_adapter_item_add_iv);
	}

	@Override
	public void setData(final HomeGoodsInfo data) {
		// The cast requires getContext() to return an Activity, else it throws ClassCastException.
		ImageLoader.loadLoadingImageAlt((Activity) getContext(), data.getPic(), iconView);

		priceView.setText("￥" + data.getPrice());
		// The lapsed and out-of-stock labels are hidden for every search result, so a recycled row
		// never keeps them.
		lapsedView.setVisibility(View.GONE);
		outStockView.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(data.getSpec())) {
			specView.setVisibility(View.VISIBLE);
			specView.setText(data.getSpec());
		} else {
			specView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(data.getChoiceness())) {
			choicenessView.setVisibility(View.VISIBLE);
			choicenessView.setText(data.getChoiceness());
		} else {
			choicenessView.setVisibility(View.GONE);
		}

		// Stock is a string flag and only exactly "1" counts as in stock. Any other value takes
		// the grey branch, and a null flag throws.
		if (data.getIsHaveStock().equals("1")) {
			specView.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.shopcart_adapter_spec_orange));
			choicenessView.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.shopcart_adapter_spec_blue));
			specView.setTextColor(Color.parseColor("#ff6602"));
			nameView.setTextColor(Color.parseColor("#333333"));
			priceView.setTextColor(Color.parseColor("#ff6602"));
			choicenessView.setTextColor(Color.parseColor("#80bcff"));
			emptyIcon.setVisibility(View.GONE);
			addIcon.setImageResource(R.drawable.recom_iv_jia);
			dividerView.setVisibility(View.GONE);
			if (data.getIsPresell().equals("1")) {
				// Colour the four-character presale tag apart from the name
				String str = "[预售]" + data.getName();
				SpannableStringBuilder builder = new SpannableStringBuilder(str);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(
						Color.argb(255, 255, 102, 2));
				ForegroundColorSpan blackSpan = new ForegroundColorSpan(
						Color.argb(255, 51, 51, 51));
				// Offsets 0 to 4 cover the four-character tag and 4 to str.length() cover the
				// name. For example, a 6-character name gives str a length of 10, so the black
				// span runs from 4 to 10.
				builder.setSpan(redSpan, 0, 4,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(blackSpan, 4, str.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				nameView.setText(builder);
			} else {
				nameView.setText(data.getName());
			}
		} else {
			// Presale goods that are out of stock keep the tag, but as plain text that the calls
			// below turn grey.
			if (data.getIsPresell().equals("1")) {
				String str = "[预售]" + data.getName();
				nameView.setText(str);
			} else {
				nameView.setText(data.getName());
			}
			addIcon.setImageResource(R.drawable.recom_iv_jia_gra);
			emptyIcon.setVisibility(View.VISIBLE);
			specView.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.shopcar_rect_gray));
			choicenessView.setBackgroundDrawable(getContext().getResources().getDrawable(
					R.drawable.shopcar_rect_gray));
			specView.setTextColor(Color.parseColor("#c2c2c2"));
			nameView.setTextColor(Color.parseColor("#c2c2c2"));
			priceView.setTextColor(Color.parseColor("#c2c2c2"));
			choicenessView.setTextColor(Color.parseColor("#c2c2c2"));
			dividerView.setVisibility(View.VISIBLE);
		}

		// A new listener replaces the old one on each bind, so a recycled row always adds the
		// goods it currently shows.
		addButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Login state comes from a stored boolean flag. Without it the user is sent to log
				// in and nothing is added.
				if (!SpUtil.getBoolean("is_already_logined", false)) {
					getContext().startActivity(
							new Intent(getContext(), LoginActivity.class));
				} else {
					MallApi.addShoppingCar(getContext(), data.getId(),
							new Converter() {

								@Override
								public <T> T transform(T object) {
									CarCountInfo info = (CarCountInfo) object;
									if (info.getCode() == 1) {
										// A non-numeric count throws here. A count of 0 leaves the
										// view's visibility unchanged but still sets its text to
										// 0.
										int count = Integer
												.parseInt(info.getCount());
										if (count > 0) {
											countView
													.setVisibility(View.VISIBLE);
										}
										countView.setText(count + "");
										// MainActivity.getInstance() must be non-null by the time
										// the response arrives.
										MainActivity.getInstance()
												.setShopCartBadge(true);
										// The animation starts at this row's image, ends at the
										// count view and reuses the image's current drawable.
										FlyAnimator animator = new FlyAnimator(
												(Activity) getContext(), iconView,
												countView, iconView
														.getDrawable());
										animator.startFly();
									}else {
										ToastUtils.showShortToast(info.getMsg());
									}
									return null;
								}
							}, CarCountInfo.class);
				}
			}
		});
	}
}
