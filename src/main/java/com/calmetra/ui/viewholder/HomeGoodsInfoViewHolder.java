/*
 * Binds a HomeGoodsInfo to the product card layout without taking a result callback. The image tap
 * opens goods detail. The add tap sends an add-to-cart request when the stored login flag is set,
 * and opens login when it is not. On a reply with code 1 it sets the cart badge. It updates the
 * owning adapter's count when that adapter is a GoodsDetailInfoAdapter. Then it either animates or
 * shows a toast, depending on the flag given at construction.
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
import com.calmetra.model.CarCountInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.tools.FlyAnimator;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.GoodsDetailInfoAdapter;
import com.calmetra.ui.home.GoodsDetailActivity;

public class HomeGoodsInfoViewHolder extends BaseViewHolder<HomeGoodsInfo> {

	private ImageView picView;
	private TextView titleView;
	private TextView priceView;
	private TextView attrView;
	private TextView choicestView;
	private TextView presellView;
	private ImageView addView;
	/**
	 * Fixed per holder at construction. After an add with code 1, true plays the fly-to-cart
	 * animation and false shows the reply's message as a long toast instead.
	 */
	private boolean animateOnAdd;

	public HomeGoodsInfoViewHolder(ViewGroup parent, boolean animateOnAdd) {
		super(parent, R.layout.recom_info_item);
		this.animateOnAdd = animateOnAdd;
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
		priceView.setText("¥" + info.getPrice());
		// The text is written only in the else branch; an empty spec just hides the view and
		// leaves its old text in place.
		if (info.getSpec().equals("")) {
			attrView.setVisibility(View.GONE);
		}
		else {
			attrView.setText(info.getSpec());
			attrView.setVisibility(View.VISIBLE);
		}

		// Unlike spec, choiceness text is always written, so an empty value also clears what an
		// earlier bind left.
		choicestView.setText(info.getChoiceness());
		if (info.getChoiceness().equals("")) {
			choicestView.setVisibility(View.GONE);
		}
		else {
			choicestView.setVisibility(View.VISIBLE);
		}

		if(info.getSpec().equals("")){
			attrView.setVisibility(View.GONE);
		}
		// Only the exact string "1" shows the presell marker.
		if (info.getIsPresell().equals("1")) {
			presellView.setVisibility(View.VISIBLE);
		}
		else {
			presellView.setVisibility(View.GONE);
		}
		// The listeners are replaced on each bind so they act on the item now shown.
		addView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The login flag defaults to false, so when it was never stored the tap opens
				// login without sending a request.
				if (SpUtil.getBoolean("is_already_logined", false)) {
					MallApi.addShoppingCar(getContext(), info.getId(), new Converter() {
						@Override
						public <T> T transform(T data) {
							CarCountInfo cartInfo = (CarCountInfo) data;
							if (cartInfo.getCode() == 1) {
								MainActivity.getInstance().setShopCartBadge(true);
								// The count reaches the adapter only if the owner is a
								// GoodsDetailInfoAdapter and the count is a non-empty number above
								// zero. E.g. "3" updates it, while "" or "0" keep the old count.
								// The empty check runs first, so parseInt is never handed "".
								if (getOwnerAdapter() instanceof GoodsDetailInfoAdapter) {
									if (!cartInfo.getCount().equals("") && Integer.parseInt(cartInfo.getCount()) > 0) {
										((GoodsDetailInfoAdapter) getOwnerAdapter()).setCount(cartInfo.getCount());
									}

								}
								if (animateOnAdd) {
									new FlyAnimator((Activity) getContext(), picView, MainActivity.getInstance().shopCartTab, picView.getDrawable()).startFly();
								}
								else {
									ToastUtils.showLongToast(cartInfo.getMsg());
								}
							}
							else {
								// Any reply code other than 1 only shows the reply's message; the
								// badge, count and animation are all skipped.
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
		// The image tap passes the item's id under "good_detail_id" to the goods detail screen,
		// the same key the add-button path does not need.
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
