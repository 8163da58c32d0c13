/*
 * Renders one goods line of an order confirmation list: picture, name, quantity, price, optional
 * spec and choiceness tags, and the gifts attached to it. It uses a layout whose view ids are
 * shared with the shopping cart row. The check box, lapsed and out-of-stock labels, and divider
 * are hidden on every bind. In cart mode the cart icon is visible, and tapping it adds the goods
 * to the cart and, on success, raises the main screen's cart badge. addGifts() rebuilds the gift
 * rows on each bind, because holders are recycled.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.GiftInfo;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;

public class ConfirmOrderGoodsListViewHolder extends BaseViewHolder<GoodsInfo> {
    private TextView lapsedView;
    private ImageView picView;
    private TextView nameView;
    private TextView outStockView;
    private TextView priceView;
    private TextView specView;
    private TextView choicenessView;
    private FrameLayout contentFrame;
    private LinearLayout giftLayout;
    private CheckBox checkBox;
    private View dividerView;
    /**
     * Read only in the constructor, where it sets the cart icon's visibility.
     */
    boolean inCartMode;
    private TextView countView;
    private ImageView cartIcon;

    public ConfirmOrderGoodsListViewHolder(ViewGroup parent, boolean inCartMode) {
        super(parent, R.layout.confirm_goods_list_layout);
        // Lookup failures are logged and swallowed. A view left null then fails in setData(),
        // which has no catch.
        try {
            this.inCartMode=inCartMode;
            checkBox = $(R.id.shopcart_adapter_item_cb);
            lapsedView = $(R.id.shopcart_adapter_item_lapsed_tv);
            picView = $(R.id.shopcart_adapter_item_iv);
            nameView = $(R.id.shopcart_adapter_item_name_tv);
            outStockView = $(R.id.shopcart_adapter_item_outstock_tv);
            priceView = $(R.id.shopcart_adapter_item_price_tv);
            specView = $(R.id.shopcart_adapter_item_spec_tv);
            choicenessView = $(R.id.shopcart_adapter_item_choiceness_tv);
            contentFrame = $(R.id.shopcart_adapter_item_fl);
            giftLayout = $(R.id.shopcart_adapter_item_gift_ll);
            dividerView = $(R.id.shopcart_adapter_item_View);
            countView = $(R.id.shopcart_adapter_item_count_tv);
            cartIcon=$(R.id.shopcart_adapter_item_iv_shopcar);
            if(inCartMode){
                cartIcon.setVisibility(View.VISIBLE);
            }else{
                cartIcon.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("====", e.toString());
        }
    }

    @Override
    public void setData(final GoodsInfo info) {
        ImageLoader.loadLoadingImage((Activity) getContext(), info.getGoodsPic(), picView);
        nameView.setText(info.getGoodsName());
        // The quantity is shown with an "x" prefix; a count of 2 shows "x2".
        countView.setText("x" + info.getGoodsCount());
        priceView.setText("￥" + info.getGoodsPrice());
        // These four views are hidden on every bind, so this list never shows them.
        lapsedView.setVisibility(View.GONE);
        checkBox.setVisibility(View.GONE);
        outStockView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.getGoodsSpec())) {
            specView.setVisibility(View.VISIBLE);
            specView.setText(info.getGoodsSpec());
        } else {
            specView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(info.getChoiceness())) {
            choicenessView.setVisibility(View.VISIBLE);
            choicenessView.setText(info.getChoiceness());
        } else {
            choicenessView.setVisibility(View.GONE);
        }
        // The listener is attached in both modes; when not in cart mode the icon is gone and
        // cannot be tapped.
        cartIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MallApi.addShoppingCar(getContext(), info.getGoodsId(), new Converter() {
                    @Override
                    public <T> T transform(T response) {
                        Response response1 = (Response) response;
                        // Only a code of 1 raises the badge. The server message is toasted whether
                        // or not the add succeeded.
                        if (response1.getCode() == 1) {
                            MainActivity.getInstance().setShopCartBadge(true);
                        }
                        ToastUtils.showShortToast(response1.getMsg());
                        return null;
                    }
                }, Response.class);
            }
        });
        addGifts(info);
    }

    /**
     * Clears giftLayout, then appends one inflated row per gift. An empty list adds nothing. A null list
     * throws NullPointerException.
     */
    private void addGifts(GoodsInfo info) {
        // Without this, a recycled holder would keep the previous item's gift rows and append the
        // new ones after them.
        giftLayout.removeAllViews();
        for (GiftInfo giftInfo : info.getGiftList()) {
            View giftView = View.inflate(getContext(), R.layout.shopcart_gift_layout, null);
            ImageView giftPicView = (ImageView) giftView.findViewById(R.id.shopcart_adapter_gift_item_iv);
            TextView giftNameView = (TextView) giftView.findViewById(R.id.shopcart_adapter_gift_item_name_tv);
            TextView giftSpecView = (TextView) giftView.findViewById(R.id.shopcart_adapter_gift_item_spec_tv);
            TextView giftChoicenessView = (TextView) giftView.findViewById(R.id.shopcart_adapter_gift_item_choiceness_tv);
            ImageView giftRightIcon = (ImageView) giftView.findViewById(R.id.shopcart_adapter_gift_right_iv);
            ImageLoader.loadLoadingImage((Activity) getContext(), giftInfo.getGoodsPic(), giftPicView);
            giftNameView.setText(giftInfo.getGoodsName());
            // Each gift's spec and choiceness tags are shown only when non-empty, the same rule
            // used for the main goods.
            if (!TextUtils.isEmpty(giftInfo.getGoodsSpec())) {
                giftSpecView.setVisibility(View.VISIBLE);
                giftSpecView.setText(giftInfo.getGoodsSpec());
            } else {
                giftSpecView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(giftInfo.getChoiceness())) {
                giftChoicenessView.setVisibility(View.VISIBLE);
                giftChoicenessView.setText(giftInfo.getChoiceness());
            } else {
                giftChoicenessView.setVisibility(View.GONE);
            }

            // The right-side icon in each gift row is always hidden in this list.
            giftRightIcon.setVisibility(View.GONE);
            giftLayout.addView(giftView);
        }
    }
}
