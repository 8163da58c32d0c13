/*
 * Binds one cart goods row, choosing between an active layout and a greyed lapsed layout by the
 * item's category type. For active rows it wires the select checkbox and an inline SpecSelector to
 * the owning ShopcartAdapter, so each toggle or spec change calls back into that adapter. In both
 * states the image and name open the goods detail screen, and bindGifts then rebuilds the gift
 * rows under the item. Every bind resets visibility, colours and listeners because the holder is
 * reused for other items.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.net.ResultCallback;
import com.calmetra.model.ShopCartAdapterInfo;
import com.calmetra.model.ShopCartGiftInfo;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.adapter.ShopcartAdapter;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.widget.SpecSelector;

public class ShopCartGoodsViewHolder extends BaseViewHolder<ShopCartAdapterInfo> {

    private CheckBox selectCheckBox;
    private TextView lapsedTextView;
    private ImageView goodsImage;
    private TextView nameTextView;
    private TextView outStockTextView;
    private TextView priceTextView;
    private TextView specTextView;
    private TextView choicenessTextView;
    private FrameLayout containerLayout;
    private LinearLayout giftLayout;
    private View itemSpacerView;
    private View bottomDivider;

    public ShopCartGoodsViewHolder(ViewGroup parent) {
        super(parent, R.layout.shopcart_goods_layout);
        selectCheckBox = (CheckBox) $(R.id.shopcart_adapter_item_cb);
        lapsedTextView = (TextView) $(R.id.shopcart_adapter_item_lapsed_tv);

        goodsImage = (ImageView) $(R.id.shopcart_adapter_item_iv);
        nameTextView = (TextView) $(R.id.shopcart_adapter_item_name_tv);
        outStockTextView = (TextView) $(R.id.shopcart_adapter_item_outstock_tv);
        priceTextView = (TextView) $(R.id.shopcart_adapter_item_price_tv);
        specTextView = (TextView) $(R.id.shopcart_adapter_item_spec_tv);
        choicenessTextView = (TextView) $(R.id.shopcart_adapter_item_choiceness_tv);
        containerLayout = (FrameLayout) $(R.id.shopcart_adapter_item_fl);
        giftLayout = (LinearLayout) $(R.id.shopcart_adapter_item_gift_ll);
        itemSpacerView = $(R.id.shopcart_adapter_item_View);
        bottomDivider = $(R.id.shopcart_adapter_item_bottom_divider);
    }


    @Override
    public void setData(final ShopCartAdapterInfo item) {

        // The owner adapter is cast to ShopcartAdapter and captured by the listeners below;
        // binding this holder under any other adapter type fails here with a ClassCastException.
        final ShopcartAdapter adapter = (ShopcartAdapter) getOwnerAdapter();

        ImageLoader.loadLoadingImageAlt((Activity) getContext(), item.getGoodsPic(), goodsImage);
        priceTextView.setText("¥" + item.getGoodsPrice());
        // Category type 1 selects the active layout; any other value falls through to the lapsed
        // layout.
        if (item.getCategoryType() == 1) {
            // 有效商品，显示按钮的情况

            if (item.getIsPresell().equals("1")) {
                // Only the exact string "1" marks a presell item, which gets the tag put in front
                // of its name.
                String sourceStr = "[预售]" + item.getGoodsName();
                SpannableStringBuilder style = new SpannableStringBuilder(sourceStr);
                //设置文字的前景色
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.argb(255, 255, 102, 2));

                ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.argb(255, 51, 51, 51));

                // The tag "[预售]" is four characters long, so the spans split at index 4: the tag
                // gets the same orange as the price, and the name from index 4 to the end gets
                // dark grey.
                style.setSpan(foregroundColorSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                style.setSpan(foregroundColorSpan1, 4, sourceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                nameTextView.setText(style);
            } else {
                nameTextView.setText(item.getGoodsName());
            }
            lapsedTextView.setVisibility(View.GONE);
            selectCheckBox.setVisibility(View.VISIBLE);
            outStockTextView.setVisibility(View.GONE);
            itemSpacerView.setVisibility(View.GONE);
            // 设置商品Cb
            selectCheckBox.setChecked(item.getIsSelected().equals("1"));
            // The checked state comes from the model, where "1" means selected; the listener is
            // attached again on each bind so it always writes to the current item.
            selectCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click writes "1" or "2" back into the model before the adapter is
                    // called, so updateSelectAllState and updateTotalPrice see the new value;
                    // postSelection then gets the cart id and the new checked state.
                    item.setIsSelected(((CheckBox) v).isChecked() ? "1" : "2");
                    adapter.updateSelectAllState();
                    adapter.updateTotalPrice();
                    adapter.postSelection(item.getCartId(), ((CheckBox) v).isChecked());
                }
            });

            // A new SpecSelector is built for this item on each bind; when it reports a result,
            // the adapter's total is recomputed and its items refreshed.
            SpecSelector mSpecSelector = new SpecSelector((Activity) getContext(), item, new ResultCallback() {
                @Override
                public void onResult(Object detail) {
                    adapter.updateTotalPrice();
                    adapter.refreshItems();
                }
            });
            containerLayout.setVisibility(View.VISIBLE);
            // The holder is reused, so the selector of an earlier bind is removed first.
            containerLayout.removeAllViews();
            containerLayout.addView(mSpecSelector.getView());
            // Active rows restore the orange and blue badge styles and the normal text colours,
            // undoing the grey that a lapsed bind may have left on this reused holder.
            specTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_adapter_spec_orange));
            choicenessTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_adapter_spec_blue));
            specTextView.setTextColor(Color.parseColor("#ff6602"));
            nameTextView.setTextColor(Color.parseColor("#333333"));
            priceTextView.setTextColor(Color.parseColor("#ff6602"));
            choicenessTextView.setTextColor(Color.parseColor("#80bcff"));
        } else {
            // 失效商品的情况

            if (item.getIsPresell().equals("1")) {
                // Lapsed presell items keep the tag but as plain text, so the grey colour set
                // below covers the whole name.
                String sourceStr = "[预售]" + item.getGoodsName();
                nameTextView.setText(sourceStr);
            } else {
                nameTextView.setText(item.getGoodsName());
            }

            specTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcar_rect_gray));
            choicenessTextView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcar_rect_gray));
            specTextView.setTextColor(Color.parseColor("#c2c2c2"));
            nameTextView.setTextColor(Color.parseColor("#c2c2c2"));
            priceTextView.setTextColor(Color.parseColor("#c2c2c2"));
            choicenessTextView.setTextColor(Color.parseColor("#c2c2c2"));
            // outStockTextView shows the model's lapsed goods type text, and the checkbox and spec
            // selector are hidden so a lapsed row cannot be selected or edited.
            outStockTextView.setText(item.getLapsedGoodsType());
            lapsedTextView.setVisibility(View.VISIBLE);
            selectCheckBox.setVisibility(View.GONE);
            outStockTextView.setVisibility(View.VISIBLE);
            itemSpacerView.setVisibility(View.VISIBLE);
            containerLayout.setVisibility(View.GONE);
        }
        // Spec and choiceness badges show only when their text is non-empty; TextUtils.isEmpty
        // treats null and "" alike, so either one hides the badge.
        if (!TextUtils.isEmpty(item.getGoodsSpec())) {
            specTextView.setVisibility(View.VISIBLE);
            specTextView.setText(item.getGoodsSpec());
        } else {
            specTextView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getChoiceness())) {
            choicenessTextView.setVisibility(View.VISIBLE);
            choicenessTextView.setText(item.getChoiceness());
        } else {
            choicenessTextView.setVisibility(View.GONE);
        }
        // Image and name both open GoodsDetailActivity with the goods id under "good_detail_id",
        // in lapsed rows as well as active ones.
        goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("good_detail_id", item.getGoodsId());
                getContext().startActivity(intent);
            }
        });
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                intent.putExtra("good_detail_id", item.getGoodsId());
                getContext().startActivity(intent);
            }
        });
        bindGifts(item);
    }

    /**
     * Rebuilds an item's gift rows from scratch: old rows are removed and one new row is inflated
     * per gift, so a reused holder never shows another item's gifts.
     */
    private void bindGifts(ShopCartAdapterInfo item) {
        giftLayout.removeAllViews();
        // The bottom divider shows only when the list is empty, since the first gift hides it: two
        // gifts give two rows and no divider, while zero gifts give no rows and a visible divider.
        bottomDivider.setVisibility(View.VISIBLE);
        for (ShopCartGiftInfo gift : item.getGiftList()) {
            bottomDivider.setVisibility(View.GONE);
            View infoGiftView = View.inflate(getContext(), R.layout.shopcart_gift_layout, null);
            ImageView imageView = (ImageView) infoGiftView.findViewById(R.id.shopcart_adapter_gift_item_iv);
            TextView nameTextView = (TextView) infoGiftView.findViewById(R.id.shopcart_adapter_gift_item_name_tv);
            TextView specTextView = (TextView) infoGiftView.findViewById(R.id.shopcart_adapter_gift_item_spec_tv);
            TextView choicenessTextView = (TextView) infoGiftView.findViewById(R.id.shopcart_adapter_gift_item_choiceness_tv);
            ImageView rightImageView = (ImageView) infoGiftView.findViewById(R.id.shopcart_adapter_gift_right_iv);
            ImageLoader.loadLoadingImageAlt((Activity) getContext(), gift.getGoodsPic(), imageView);
            nameTextView.setText(gift.getGoodsName());
            if (!TextUtils.isEmpty(gift.getGoodsSpec())) {
                specTextView.setVisibility(View.VISIBLE);
                specTextView.setText(gift.getGoodsSpec());
            } else {
                specTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(gift.getChoiceness())) {
                choicenessTextView.setVisibility(View.VISIBLE);
                choicenessTextView.setText(gift.getChoiceness());
            } else {
                choicenessTextView.setVisibility(View.GONE);
            }

            // 有效商品才显示右侧图标
            if (item.getCategoryType() == 1) {
                rightImageView.setVisibility(View.VISIBLE);
            } else {
                rightImageView.setVisibility(View.GONE);
            }

            giftLayout.addView(infoGiftView);
        }
    }
}
