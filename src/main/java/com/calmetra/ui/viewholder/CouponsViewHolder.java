/*
 * Binds one coupon card with price, validity, scope, usable state and a collapsible description.
 * Colours are reset to the layout's originals at the start of each bind because a recycled card
 * may have been greyed out for an unusable coupon. The expanded state is read from the CouponInfo
 * and written back to it, so a card scrolled away and bound again reopens as the user left it. The
 * list type passed to the constructor decides whether the expand toggle is shown and whether an
 * unusable coupon's description is forced open.
 */
package com.calmetra.ui.viewholder;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.CouponInfo;

/**
 * Coupons List Adapter ViewHolder
 */
public class CouponsViewHolder extends BaseViewHolder<CouponInfo> {

    //元
    private TextView priceView;
    //已过期
    private TextView expireView;
    //类型
    private TextView typeView;
    //使用时间
    private TextView useTimeView;
    //适用范围
    private TextView scopeView;
    //可用状态
    private TextView canUseView;
    //详情描述
    private TextView describeView;
    //详情layout
    private LinearLayout describeLayout;
    //详情
    private LinearLayout detailLayout;
    //详情箭头
    private ImageView detailArrow;
    //是否展开详情
    private boolean expanded = false;
    //背景
    private LinearLayout backTopLayout;
    //原始文字颜色
    private ColorStateList useTimeColors;
    private ColorStateList scopeColors;
    private ColorStateList canUseColors;
    /**
     * 1 always shows the expand toggle; 0 hides it and, for unusable coupons, also opens the
     * description; other values hide it only for usable coupons.
     */
    private int listType;


    public CouponsViewHolder(ViewGroup parent, int type) {
        super(parent, R.layout.coupons_item);
        this.listType = type;
        priceView = (TextView) $(R.id.coupons_item_price);
        expireView = (TextView) $(R.id.coupons_item_isexpire);
        typeView = (TextView) $(R.id.coupons_item_typestr);
        useTimeView = (TextView) $(R.id.coupons_item_usetime);
        scopeView = (TextView) $(R.id.coupons_item_applicablescope);
        canUseView = (TextView) $(R.id.coupons_item_canuse);
        describeView = (TextView) $(R.id.coupons_item_des);
        describeLayout = (LinearLayout) $(R.id.coupons_item_des_layout);
        detailLayout = (LinearLayout) $(R.id.coupons_item_detail_layout);
        detailArrow = (ImageView) $(R.id.coupons_item_detail_iv);
        backTopLayout = (LinearLayout) $(R.id.coupons_item_back_top_ll);
        // The layout's text colours are captured once, before any bind changes them, so setData
        // can put them back on recycled cards.
        useTimeColors = useTimeView.getTextColors();
        scopeColors = scopeView.getTextColors();
        canUseColors = canUseView.getTextColors();
    }

    @Override
    public void setData(final CouponInfo data) {

        try {
            // Every colour is reset before the greying step below; otherwise a card reused from an
            // unusable coupon would stay grey.
            expireView.setTextColor(Color.parseColor("#FFFFFF"));
            priceView.setTextColor(Color.parseColor("#FF5353"));
            useTimeView.setTextColor(useTimeColors);
            scopeView.setTextColor(scopeColors);
            canUseView.setTextColor(canUseColors);

            priceView.setText("¥" +data.getPrice());
            useTimeView.setText(data.getUseTime());
            scopeView.setText(data.getApplicableScope());
            canUseView.setText(data.getCanUseStr());
            describeView.setText(data.getDescribe());

            // The expiry badge shows only for "1" and is hidden again below for unusable coupons.
            if (data.getIsComExpire().equals("1")) {
                expireView.setVisibility(View.VISIBLE);
            } else {
                expireView.setVisibility(View.GONE);
            }

            // The field mirrors the item's open flag, so the click handler toggles from the bound
            // item's state rather than from an earlier bind.
            expanded = data.isOpen();
            if (expanded) {
                backTopLayout.setBackgroundResource(R.drawable.coupons_backgrounda);
                describeLayout.setVisibility(View.VISIBLE);
                detailArrow.setImageResource(R.drawable.coupons_icon_jiantou_up);
            } else {
                backTopLayout.setBackgroundResource(R.drawable.coupons_backgroundb);
                describeLayout.setVisibility(View.GONE);
                detailArrow.setImageResource(R.drawable.coupons_icon_jiantou_down);
            }

            if (listType == 1) {
                detailLayout.setVisibility(View.VISIBLE);
            } else {
                detailLayout.setVisibility(View.GONE);
            }

            // The description colour is reset here for the same reason as the other colours above.
            describeView.setTextColor(Color.parseColor("#666666"));

            detailLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (expanded) {
                        detailArrow.setImageResource(R.drawable.coupons_icon_jiantou_down);
                        backTopLayout.setBackgroundResource(R.drawable.coupons_backgroundb);
                        describeLayout.setVisibility(View.GONE);
                    } else {
                        detailArrow.setImageResource(R.drawable.coupons_icon_jiantou_up);
                        backTopLayout.setBackgroundResource(R.drawable.coupons_backgrounda);
                        describeLayout.setVisibility(View.VISIBLE);
                    }
                    // The new state is written into the item before the field flips, keeping the
                    // two in step so binding again after a scroll restores it.
                    data.setOpen(!expanded);
                    expanded = !expanded;
                }
            });


            // Any value other than "1" counts as unusable: all texts turn grey and the badge is
            // hidden. With listType 0 the description is shown expanded and the toggle is hidden,
            // so its click handler is never reached.
            if (!data.getIsCanUse().equals("1")) {
                priceView.setTextColor(Color.parseColor("#999999"));
                expireView.setTextColor(Color.parseColor("#999999"));
                useTimeView.setTextColor(Color.parseColor("#999999"));
                scopeView.setTextColor(Color.parseColor("#999999"));
                canUseView.setTextColor(Color.parseColor("#999999"));
                describeView.setTextColor(Color.parseColor("#999999"));
                expireView.setVisibility(View.GONE);
                detailLayout.setVisibility(View.VISIBLE);
                if (listType == 0) {
                    describeLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                    backTopLayout.setBackgroundResource(R.drawable.coupons_backgrounda);
                    detailArrow.setImageResource(R.drawable.coupons_icon_jiantou_up);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("coupons=", e.toString());
        }
    }
}
