/*
 * Renders coupons into recycled rows. Each row shows price, type, usage, scope and time text, a
 * colored header image and a collapsible detail area. getView reuses a ViewHolder stored in the
 * row's tag and fills the text fields. It then picks colors and images from the adapter-wide mode
 * string and from the coupon's type and new-user flag. Each detail area is rebuilt from the
 * coupon's pipe-separated detail text, and whether it is expanded comes from the open flag on the
 * CouponInfo itself, which DetailToggleListener flips on tap, so the state survives scrolling and
 * recycling.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.tools.AppUtils;
import com.calmetra.model.CouponInfo;
import com.calmetra.widget.AutoSplitTextView;

import java.util.List;

/**
 * Adapter whose row styling depends on one mode string shared by all rows: mode "1" gives colored
 * rows and any other value gives gray rows.
 */
public class CouponListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * Held by reference, not copied; the open flag on each element is written by
     * DetailToggleListener and read back in getView.
     */
    private List<CouponInfo> coupons;
    /**
     * Compared against "1" in getView; every other value takes the gray branch.
     */
    private String mode;

    public CouponListAdapter(Activity activity, List<CouponInfo> coupons, String mode) {
        this.activity = activity;
        this.coupons = coupons;
        this.mode = mode;
    }

    /**
     * Only affects rows bound afterward; rows already on screen keep their old colors until the
     * list is redrawn, for example through notifyDataSetChanged.
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // ahead of a row.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        CouponInfo couponInfo = coupons.get(position);
        String[] infoA;
        // First use of a row: inflate the layout once and cache every child lookup in a ViewHolder
        // kept as the view's tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.mycoupon_item, null);
            holder.priceView = (TextView) convertView.findViewById(R.id.mycoupon_item_price);
            holder.typeView = (AutoSplitTextView) convertView.findViewById(R.id.mycoupon_item_typestr);
            holder.canUseView = (AutoSplitTextView) convertView.findViewById(R.id.mycoupon_item_canusestr);
            holder.scopeView = (AutoSplitTextView) convertView.findViewById(R.id.mycoupon_item_applicablescope);
            holder.useTimeView = (AutoSplitTextView) convertView.findViewById(R.id.mycoupon_item_usetime);
            holder.topImage = (ImageView) convertView.findViewById(R.id.mycoupon_item_top_iv);
            holder.clickIcon = (ImageView) convertView.findViewById(R.id.mycoupon_item_clickiv);
            holder.detailLayout = (LinearLayout) convertView.findViewById(R.id.mycoupon_item_detaillayout);
            holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.mycoupon_item_clicklayout);
            holder.priceSymbolView = (TextView) convertView.findViewById(R.id.mycoupon_item_price_symbols);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.mycoupon_item_arrow);
            holder.bottomLine = (View) convertView.findViewById(R.id.use_coupon_adapter_item_bottom);
            holder.peopleIcon = (ImageView) convertView.findViewById(R.id.mycoupon_item_iv_people);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only the last row shows the bottom divider; both branches set visibility because a
        // recycled view may still carry the other state.
        if (position == coupons.size() - 1) {
            holder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.GONE);
        }

        holder.priceView.setText(couponInfo.getPrice());
        holder.typeView.setText(couponInfo.getTypeStr());
        holder.canUseView.setText(couponInfo.getCanUseStr());
        holder.scopeView.setText(couponInfo.getApplicableScope());
        holder.useTimeView.setText(couponInfo.getUseTime());
        // Reset to the red header before branching so a recycled row never keeps the header of the
        // coupon it showed before; the branches below may overwrite it.
        holder.topImage.setBackgroundResource(R.drawable.coupon_iv_item_top_red);
        if (mode.equals("1")) {
            // Cleared before rebuilding because a recycled row still holds the text views of its
            // previous coupon, which would otherwise pile up. It is hidden here, and its final
            // visibility is decided by the open flag at the end of getView.
            holder.detailLayout.removeAllViews();
            holder.detailLayout.setVisibility(View.GONE);
            if (!couponInfo.getDetailInfo().equals("")) {
                // The pipe is escaped because split takes a regular expression; "A|B" yields two
                // detail lines, and trailing empty pieces are dropped, so "A|B|" also yields two.
                infoA = couponInfo.getDetailInfo().split("\\|");
                for (int i = 0; i < infoA.length; i++) {
                    AutoSplitTextView tv = new AutoSplitTextView(activity);
                    tv.setTextColor(activity.getResources().getColorStateList(R.color.coupon_dark));
                    tv.setText(infoA[i]);
                    tv.setTextSize(10f);
                    tv.setMaxLines(2);//设置最大显示行数
                    tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));//给多出部分添加"..."
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are converted from dp to pixels: 10 on each side, 3 on top, none
                    // below.
                    lp.setMargins(AppUtils.dpToPx(10), AppUtils.dpToPx(3), AppUtils.dpToPx(10), 0);
                    holder.detailLayout.addView(tv, lp);
                }
            }
            holder.priceView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_red));
            holder.typeView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_dark));
            holder.canUseView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_dark));
            holder.scopeView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_dark));
            holder.useTimeView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_dark));
            holder.priceSymbolView.setTextColor(Color.parseColor("#ff0000"));
            holder.arrowIcon.setVisibility(View.VISIBLE);

            //根据优惠券类型设置样式
            if (couponInfo.getType().equals("1")) {
                // Type "1" turns the header and price orange and type "2" blue; any other type
                // keeps the red set above.
                holder.topImage.setBackgroundResource(R.drawable.coupon_iv_item_top_o);
                holder.priceView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_orange));
                holder.priceSymbolView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_orange));
            } else if (couponInfo.getType().equals("2")) {
                holder.topImage.setBackgroundResource(R.drawable.coupon_iv_item_top_blue);
                holder.priceView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_blue));
                holder.priceSymbolView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_blue));
            }

            //新用户优惠券
            if (couponInfo.getIsNewType().equals("1")) {
                // Checked after the type, so a new-user flag of "1" turns orange or blue back to
                // red and shows the people icon.
                holder.topImage.setBackgroundResource(R.drawable.coupon_iv_item_top_red);
                holder.priceView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_red));
                holder.priceSymbolView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_red));
                holder.peopleIcon.setBackgroundResource(R.drawable.zhang);
                holder.peopleIcon.setVisibility(View.VISIBLE);
            } else {
                // Hidden explicitly because a recycled row may still show the icon from another
                // coupon.
                holder.peopleIcon.setVisibility(View.GONE);
            }
        } else {
            //新用户优惠券
            if (couponInfo.getIsNewType().equals("1")) {
                // In this mode the new-user branch also sets red colors and a different people
                // icon. The gray colors and gray header applied below override the red, so only
                // the icon stays different.
                holder.topImage.setBackgroundResource(R.drawable.coupon_iv_item_top_red);
                holder.priceView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_red));
                holder.priceSymbolView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_text_red));
                holder.peopleIcon.setBackgroundResource(R.drawable.zhang1);
                holder.peopleIcon.setVisibility(View.VISIBLE);
            } else {
                holder.peopleIcon.setVisibility(View.GONE);
            }
            holder.detailLayout.removeAllViews();
            holder.detailLayout.setVisibility(View.GONE);
            if (!couponInfo.getDetailInfo().equals("")) {
                // Same splitting and layout as the colored branch, but each detail line is gray.
                infoA = couponInfo.getDetailInfo().split("\\|");
                for (int i = 0; i < infoA.length; i++) {
                    AutoSplitTextView tv = new AutoSplitTextView(activity);
                    tv.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
                    tv.setText(infoA[i]);
                    tv.setTextSize(10f);
                    tv.setMaxLines(2);//设置最大显示行数
                    tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));//给多出部分添加"..."
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(AppUtils.dpToPx(10), AppUtils.dpToPx(3), AppUtils.dpToPx(10), 0);
                    holder.detailLayout.addView(tv, lp);
                }
            }
            holder.priceView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            holder.priceSymbolView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            holder.typeView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            holder.canUseView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            holder.scopeView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            holder.useTimeView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            holder.topImage.setBackgroundResource(R.drawable.coupon_iv_item_top_gray);
            holder.priceSymbolView.setTextColor(activity.getResources().getColorStateList(R.color.coupon_gray));
            // The arrow is hidden in this mode, yet the click area below still gets a toggle
            // listener.
            holder.arrowIcon.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so it holds this row's views, position and
        // detail text rather than those of the coupon the recycled row showed before.
        holder.clickLayout.setOnClickListener(new DetailToggleListener(holder.detailLayout, holder.clickIcon, position, couponInfo.getDetailInfo()));
        // The model's open flag, not the view, decides expansion, so a recycled row reflects its
        // own coupon; the detail area hidden earlier is shown again here when the flag is set.
        if (coupons.get(position).isOpen()) {
            holder.clickIcon.setImageResource(R.drawable.fast_iv_zonghe_4);
            holder.detailLayout.setVisibility(View.VISIBLE);
        } else {
            holder.clickIcon.setImageResource(R.drawable.fast_iv_zonghe_3);
            holder.detailLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Cached child views of one inflated row, stored in that row's tag.
     */
    public class ViewHolder {
        TextView priceView;
        AutoSplitTextView typeView;
        AutoSplitTextView canUseView;
        AutoSplitTextView scopeView;
        AutoSplitTextView useTimeView;
        LinearLayout detailLayout;
        LinearLayout clickLayout;
        ImageView clickIcon;
        ImageView topImage;
        TextView priceSymbolView;
        ImageView arrowIcon;
        View bottomLine;
        ImageView peopleIcon;
    }

    /**
     * Expands or collapses one row's detail area on tap and mirrors the result into the coupon's
     * open flag, so getView restores the same state when the row is bound again.
     */
    public class DetailToggleListener implements View.OnClickListener {
        private LinearLayout detailLayout;
        private ImageView arrowView;
        private int position;
        private String detailText;

        DetailToggleListener(LinearLayout detailLayout, ImageView arrowView, int position, String detailText) {
            this.detailLayout = detailLayout;
            this.arrowView = arrowView;
            this.position = position;
            this.detailText = detailText;
        }

        @Override
        public void onClick(View v) {
            // The current visibility decides the direction: visible collapses, any other state
            // expands.
            if (detailLayout.getVisibility() == View.VISIBLE) {
                detailLayout.setVisibility(View.GONE);
                arrowView.setImageResource(R.drawable.fast_iv_zonghe_3);
                coupons.get(position).setOpen(false);
            } else {
                // With empty detail text the area gets a fixed height of 50 raw pixels, since no
                // dp conversion is applied here; otherwise it wraps its content.
                if (detailText.equals("")) {
                    detailLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                } else {
                    detailLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                coupons.get(position).setOpen(true);
                detailLayout.setVisibility(View.VISIBLE);
                arrowView.setImageResource(R.drawable.fast_iv_zonghe_4);
            }
        }
    }
}
