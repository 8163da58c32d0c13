/*
 * Binds a shop list row: banner image, name and address, with the image height fixed at the screen
 * width's 344:750 ratio.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.ShopInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;

public class ShopItemViewHolder extends BaseViewHolder<ShopInfo> {

    private ImageView shopImage;
    private TextView shopNameTextView;
    private TextView shopAddressTextView;

    public ShopItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.shop_item_adapter_layout);
        shopImage = (ImageView) $(R.id.shop_item_adapter_iv);
        shopNameTextView = (TextView) $(R.id.shop_item_adapter_name_tv);
        shopAddressTextView = (TextView) $(R.id.shop_item_adapter_address_tv);
    }

    @Override
    public void setData(ShopInfo item) {

        ImageLoader.loadBannerImage((Activity) getContext(), item.getShopPic(), shopImage);

        // The height uses integer maths, multiplying before dividing: a 1080 px wide screen gives
        // 1080*344/750 = 495 px. New layout params are set on every bind.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth() * 344 / 750);
        shopImage.setLayoutParams(lp);

        shopNameTextView.setText(item.getShopName());
        shopAddressTextView.setText(item.getShopAddress());


    }
}
