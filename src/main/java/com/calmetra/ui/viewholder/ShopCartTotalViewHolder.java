/*
 * Binds the footer row that closes a cart section. For the active section it sums count times
 * price over the active goods rows and shows the total. For the lapsed section it offers a clear
 * action that, after a confirm dialog, sends the lapsed cart ids to MallApi.delCartGoods and tells
 * the adapter on success. The top and bottom gift spacers depend on the row above and on whether
 * this is the last row.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartAdapterInfo;
import com.calmetra.model.ShopCartGiftInfo;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.ShopcartAdapter;

import java.text.DecimalFormat;
import java.util.List;

public class ShopCartTotalViewHolder extends BaseViewHolder<ShopCartAdapterInfo> {

    private RelativeLayout totalLayout;
    private TextView clearTextView;
    private TextView totalPriceTextView;
    private View giftBottomView;
    private View giftTopView;
    /**
     * Cart list taken from the adapter on each bind and read later by the clear action's
     * callbacks.
     */
    private List<ShopCartAdapterInfo> cartItems;
    /**
     * Always two decimals, e.g. 12.5 becomes "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public ShopCartTotalViewHolder(ViewGroup parent) {
        super(parent, R.layout.shopcart_total_layout);
        totalLayout = (RelativeLayout) $(R.id.shopcart_total_total);
        clearTextView = (TextView) $(R.id.shopcart_total_clear);
        totalPriceTextView = (TextView) $(R.id.shopcart_total_price_tv);
        giftBottomView = $(R.id.shopcart_adapter_gift_bottom_view);
        giftTopView = $(R.id.shopcart_adapter_gift_top_view);
    }

    @Override
    public void setData(final ShopCartAdapterInfo item) {

        // Any exception while binding, such as a failed number parse, is logged and swallowed,
        // leaving the row with whatever state was set before it.
        try {

            final ShopcartAdapter adapter = (ShopcartAdapter) getOwnerAdapter();

            // Index of the row just above this footer; its gift list decides whether the top gift
            // spacer shows. On the first row there is no previous item, so the spacer is hidden.
            int position = getAdapterPosition() - 1;
            if (position >= 0) {

                ShopCartAdapterInfo preItem = (ShopCartAdapterInfo) adapter.getAllData().get(position);
                List<ShopCartGiftInfo> giftList = preItem.getGiftList();
                if (giftList != null && giftList.size() > 0) {
                    giftTopView.setVisibility(View.VISIBLE);
                } else {
                    giftTopView.setVisibility(View.GONE);
                }

            } else {
                giftTopView.setVisibility(View.GONE);
            }

            // Only the very last row of the adapter shows the bottom gift spacer.
            if (getAdapterPosition() == getOwnerAdapter().getItemCount() - 1) {
                giftBottomView.setVisibility(View.VISIBLE);
            } else {
                giftBottomView.setVisibility(View.GONE);
            }

            cartItems = ((ShopcartAdapter) getOwnerAdapter()).getCartItems();

            if (item.getCategoryType() == 1) {
                // 有效商品部分
                totalLayout.setVisibility(View.VISIBLE);
                clearTextView.setVisibility(View.GONE);

                // Only rows of type 2 in category 1 count. Example: counts "3" and "1" at prices
                // "19.9" and "5" give 3*19.9 + 1*5 = 64.7, shown as "¥64.70".
                double totalPrice = 0.0;
                // 循环计算价钱
                for (ShopCartAdapterInfo _item : cartItems) {
                    if (_item.getType() == 2 && _item.getCategoryType() == 1) {
                        totalPrice += Integer.valueOf(_item.getGoodsCount()) * Double.valueOf(_item.getGoodsPrice());
                    }
                }
                totalPriceTextView.setText("¥" + priceFormat.format(totalPrice));
                ((ShopcartAdapter) getOwnerAdapter()).updateTotalPrice();
            } else {
                // 失效商品部分
                totalLayout.setVisibility(View.GONE);
                clearTextView.setVisibility(View.VISIBLE);
                clearTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogHelper.showMessageDialog((Activity) getContext(), "提示", "是否清空所有失效商品", "确定", "取消", false, true, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                // Only a dialog result of 1 goes on to the delete.
                                if ((Integer) result == 1) {

                                    // Ids of type-2 rows in category 2 are joined with commas and
                                    // the trailing comma is cut, so ids 5 and 8 give "5,8". With
                                    // no such rows the string stays empty and is still sent.
                                    String cartIds = "";

                                    for (ShopCartAdapterInfo _item : cartItems) {
                                        if (_item.getType() == 2 && _item.getCategoryType() == 2) {
                                            cartIds += _item.getCartId() + ",";
                                        }
                                    }

                                    if(!cartIds.equals("")) {
                                        cartIds = cartIds.substring(0, cartIds.lastIndexOf(","));
                                    }

                                    MallApi.delCartGoods(getContext(), UserSession.getAid(), cartIds, new Converter() {
                                        @Override
                                        public <T> T transform(T data) {
                                            Response response = (Response) data;
                                            // Response code 1 makes the adapter reload through
                                            // notifyCartUpdated; the server message is toasted
                                            // whatever the code.
                                            if (response.getCode() == 1) {
                                                adapter.notifyCartUpdated();
                                            }
                                            ToastUtils.showShortToast(response.getMsg());
                                            return null;
                                        }
                                    }, Response.class);
                                }
                            }
                        });

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("viewho==",e.toString());
        }

    }
}
