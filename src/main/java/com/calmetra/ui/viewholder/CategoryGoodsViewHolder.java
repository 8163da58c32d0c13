/*
 * Renders one goods entry of a category list and lets the user open its detail page or add it to
 * the cart. Placeholder entries show only the empty layout. Otherwise the row is styled by stock:
 * in-stock goods get coloured tags and the normal add icon, and other goods are grayed with the
 * empty-stock icon and divider shown. The cart icon and count view passed in belong to the host
 * screen. A successful add updates that count, raises the main screen's cart badge and flies the
 * product picture to the cart icon.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.CarCountInfo;
import com.calmetra.model.HomeGoodsInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.tools.FlyAnimator;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.GoodsDetailActivity;

public class CategoryGoodsViewHolder extends BaseViewHolder<HomeGoodsInfo> {
    private ImageView picView;
    private TextView nameView;
    private TextView priceView;
    private TextView specView;
    private TextView choicenessView;
    private LinearLayout itemLayout;
    private ImageView addIcon;
    private View dividerView;
    private RelativeLayout emptyLayout;
    private ImageView emptyIcon;
    private TextView cartCountView;
    private ImageView cartIcon;

    /**
     * cartIcon and cartCountView are not part of this row. Every holder built with them writes to
     * the same shared views.
     */
    public CategoryGoodsViewHolder(ViewGroup parent,ImageView cartIcon,TextView cartCountView) {
        super(parent, R.layout.category_goods_layout);
        this.cartIcon=cartIcon;
        this.cartCountView=cartCountView;
        picView = $(R.id.category_goods_adapter_item_iv);
        nameView = $(R.id.category_goods_adapter_item_name_tv);
        priceView = $(R.id.category_goods_adapter_item_price_tv);
        specView = $(R.id.category_goods_adapter_item_spec_tv);
        choicenessView = $(R.id.category_goods_adapter_item_choiceness_tv);
        addIcon=$(R.id.category_goods_adapter_item_add_iv);
        itemLayout=$(R.id.category_goods_adapter_item_ll);
        emptyLayout=$(R.id.category_goods_adapter_item_empty);
        emptyIcon=$(R.id.shopcart_adapter_item_iv_empty);
        dividerView=$(R.id.shopcart_adapter_item_View);
    }

    @Override
    public void setData(final HomeGoodsInfo info) {
        // Nothing else is bound for a placeholder. Texts and click listeners set for an earlier
        // item in this recycled holder stay attached.
        if(info.isEmpty()){
            itemLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }else{
            itemLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            ImageLoader.loadLoadingImage((Activity) getContext(), info.getPic(), picView);
            // The price string is shown as given after the currency sign, with no formatting.
            priceView.setText("￥" + info.getPrice());
            if (!TextUtils.isEmpty(info.getSpec())) {
                specView.setVisibility(View.VISIBLE);
                specView.setText(info.getSpec());
            } else {
                specView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.getChoiceness())) {
                choicenessView.setVisibility(View.VISIBLE);
                choicenessView.setText(info.getChoiceness());
            } else {
                choicenessView.setVisibility(View.GONE);
            }

            // Only the exact string "1" counts as in stock; any other value takes the grayed
            // branch. getIsHaveStock() must not be null, since equals is called on it.
            if (info.getIsHaveStock().equals("1")) {
                specView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_adapter_spec_orange));
                choicenessView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcart_adapter_spec_blue));

                specView.setTextColor(Color.parseColor("#ff5353"));
                nameView.setTextColor(Color.parseColor("#333333"));
                priceView.setTextColor(Color.parseColor("#ff6602"));
                choicenessView.setTextColor(Color.parseColor("#80bcff"));
                emptyIcon.setVisibility(View.GONE);
                addIcon.setImageResource(R.drawable.recom_iv_jia);
                dividerView.setVisibility(View.GONE);

                if(info.getIsPresell().equals("1")){
                    String text = "[预售]" + info.getName();
                    SpannableStringBuilder style = new SpannableStringBuilder(text);
                    ForegroundColorSpan foreColor = new ForegroundColorSpan(Color.argb(255, 255, 102, 2));
                    ForegroundColorSpan foreColor2 = new ForegroundColorSpan(Color.argb(255, 51, 51, 51));

                    // 设置字体前景色
                    style.setSpan(foreColor, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The first span covers exactly the four characters of the bracketed prefix in
                    // orange (255,102,2). The second covers the name in dark gray (51,51,51). For
                    // a name of 3 characters, text length is 7, so the second span runs 4 to 7.
                    style.setSpan(foreColor2, 4, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    nameView.setText(style);
                }else{
                    nameView.setText(info.getName());
                }

            } else {
                if(info.getIsPresell().equals("1")){
                    String text = "[预售]" + info.getName();
                    // Out-of-stock presale items keep the prefix, but as plain text; the gray text
                    // colour set below then applies to the whole title.
                    nameView.setText(text);
                }else{
                    nameView.setText(info.getName());
                }

                addIcon.setImageResource(R.drawable.recom_iv_jia_gra);
                emptyIcon.setVisibility(View.VISIBLE);
                specView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcar_rect_gray));
                choicenessView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.shopcar_rect_gray));

                specView.setTextColor(Color.parseColor("#c2c2c2"));
                nameView.setTextColor(Color.parseColor("#c2c2c2"));
                priceView.setTextColor(Color.parseColor("#c2c2c2"));
                choicenessView.setTextColor(Color.parseColor("#c2c2c2"));
                dividerView.setVisibility(View.VISIBLE);
            }
            // Opens the detail screen, passing the goods id under "good_detail_id".
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getContext(), GoodsDetailActivity.class);
                    intent.putExtra("good_detail_id",info.getId());
                    getContext().startActivity(intent);
                }
            });

            addIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The login state comes from a stored boolean that defaults to false. A user
                    // who is not logged in is sent to LoginActivity, and no request is made.
                    if (SpUtil.getBoolean("is_already_logined", false)) {
                            MallApi.addShoppingCar(getContext(), info.getId(), new Converter() {
                                @Override
                                public <T> T transform(T response) {
                                    CarCountInfo carInfo = (CarCountInfo) response;
                                    // A code of 1 means the add succeeded. Any other code shows
                                    // the server's message as a long toast.
                                    if (carInfo.getCode() == 1) {
                                        // parseInt throws NumberFormatException if the count is
                                        // not an integer string. A count of "3" shows the view
                                        // with "3"; "0" hides it but still sets the text.
                                        if (Integer.parseInt(carInfo.getCount()) > 0) {
                                            cartCountView.setVisibility(View.VISIBLE);
                                        } else {
                                            cartCountView.setVisibility(View.GONE);
                                        }
                                        cartCountView.setText(carInfo.getCount());
                                        MainActivity.getInstance().setShopCartBadge(true);
                                        // The animation starts from picView's current drawable, so
                                        // it shows whatever picture this row has loaded at that
                                        // moment.
                                        FlyAnimator flyAnimator=new FlyAnimator((Activity) getContext(),picView,cartIcon,picView.getDrawable());
                                        flyAnimator.startFly();
                                    } else {
                                        ToastUtils.showLongToast(carInfo.getMsg());
                                    }
                                    return null;
                                }
                            }, CarCountInfo.class);
                    } else {
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        getContext().startActivity(intent);
                    }
                }
            });
        }
    }
}
