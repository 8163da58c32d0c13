/*
 * Binds a ShopCartGiftInfo to a gift row in the shopping cart. The constructor inflates the row
 * once, looks up its views and gives the divider 10dp side margins. setData refills those views
 * each time the list binds this holder to an item. The check box is always hidden, and spec or
 * choiceness text shows only when non-empty.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.ShopCartGiftInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;

public class GiftViewHolder extends BaseViewHolder<ShopCartGiftInfo> {

	private ImageView goodsImage;
	private TextView goodsName;
	private TextView goodsSpec;
	private TextView goodsChoiceness;
	private View lineView;
	private CheckBox giftCheckBox;

	public GiftViewHolder(ViewGroup parent) {
		super(parent, R.layout.shopcart_gift_layout);

		this.goodsImage = (ImageView) $(R.id.shopcart_adapter_gift_item_iv);
		this.goodsName = (TextView) $(R.id.shopcart_adapter_gift_item_name_tv);
		this.goodsSpec = (TextView) $(R.id.shopcart_adapter_gift_item_spec_tv);
		this.goodsChoiceness = (TextView) $(R.id.shopcart_adapter_gift_item_choiceness_tv);
		this.lineView = (View) $(R.id.shopcart_gift_line_view);
		// The divider spans the row width with 10dp left and right insets, converted by
		// AppUtils.dpToPx so they keep their size across screen densities.
		LinearLayoutCompat.LayoutParams ll1 = new LinearLayoutCompat.LayoutParams(
				LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
		ll1.setMargins(AppUtils.dpToPx(10.0F), 0, AppUtils.dpToPx(10.0F), 0);
		lineView.setLayoutParams(ll1);
		this.giftCheckBox = (CheckBox) $(R.id.shopcart_gift_cb);
	}

	@Override
	public void setData(final ShopCartGiftInfo data) {
		// Holders are recycled, so the divider is set in both branches below; without the VISIBLE
		// branch, a holder last used at position 0 would keep its line hidden at any later
		// position.
		super.setData(data);

		//1.第一项不显示分隔线
		if (this.getAdapterPosition() == 0) {
			this.lineView.setVisibility(View.GONE);
		}
		else {
			this.lineView.setVisibility(View.VISIBLE);
		}

		//2.不显示复选框
		this.giftCheckBox.setVisibility(View.GONE);

		//3.更新商品图片
		ImageLoader.loadLoadingImageAlt((Activity) getContext(), data.getGoodsPic(), goodsImage);

		//4.更新商品名称
		this.goodsName.setText(data.getGoodsName());

		//5.更新商品规格
		if (!TextUtils.isEmpty(data.getGoodsSpec())) {
			// TextUtils.isEmpty treats null like "", so a missing spec hides the view; GONE also
			// removes the space it would take.
			this.goodsSpec.setVisibility(View.VISIBLE);
			this.goodsSpec.setText(data.getGoodsSpec());
		}
		else {
			this.goodsSpec.setVisibility(View.GONE);
		}

		//6.更新商品挑选信息
		if (!TextUtils.isEmpty(data.getChoiceness())) {
			this.goodsChoiceness.setVisibility(View.VISIBLE);
			this.goodsChoiceness.setText(data.getChoiceness());
		}
		else {
			this.goodsChoiceness.setVisibility(View.GONE);
		}

	}
}
