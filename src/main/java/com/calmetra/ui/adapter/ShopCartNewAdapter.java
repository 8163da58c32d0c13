/*
 * Flattens a list of shops into the rows of one ListView: a shop header (type 0), an optional
 * category banner (type 1), one row per good (type 2) and a per-shop summary (type 3). The
 * constructor builds the rows, sorts the same objects into summary, good and shop sublists, then
 * sets the checkout button, shop checkboxes, bottom total, select-all box and make-up-order hints.
 * A selection change is first sent to the server through updateCartSelection, and local state
 * changes only in its success callback, after which the totals are worked out again and the list
 * redraws. Goods, headers and summaries are matched to each other by shopType alone, so two shops
 * with the same shopType would share selections, subtotals and hints.
 */
package com.calmetra.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.ToastUtils;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartGoodInfo;
import com.calmetra.model.ShopCartNewInfo;
import com.calmetra.model.ShopCartShopInfo;
import com.calmetra.model.ShopTypeInfo;
import com.calmetra.MainActivity;
import com.calmetra.ui.fragment.ShopCartFragment;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.ui.shopcartview.CartCounterView;
import com.calmetra.widget.MaskImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ShopCartNewAdapter extends BaseAdapter {


    /**
     * Display order for each shop: header, banner if shown, its goods, then its summary. getCount,
     * getItem and getItemViewType all index this list.
     */
    private List<ShopCartNewInfo> rows = new ArrayList<ShopCartNewInfo>();
    /**
     * The three sublists are filled once by classifyRows and hold the same objects as rows, so
     * changing isSelected, price or hint on an entry changes what getView draws.
     */
    private List<ShopCartNewInfo> summaryRows = new ArrayList<ShopCartNewInfo>();
    private List<ShopCartNewInfo> goodRows = new ArrayList<ShopCartNewInfo>();
    private List<ShopCartNewInfo> shopRows = new ArrayList<ShopCartNewInfo>();
    /**
     * Host screen and bottom-bar views; the update methods write into these directly, so they must
     * be non-null.
     */
    private Activity activity;
    private CheckBox selectAllBox;
    private TextView totalPriceView;
    private Button checkoutButton;

    public ShopCartNewAdapter(Activity activity, List<ShopCartShopInfo> shopList,
                              CheckBox selectAllBox, TextView totalPriceView, Button checkoutButton) {
        this.activity = activity;
        this.selectAllBox = selectAllBox;
        this.totalPriceView = totalPriceView;
        this.checkoutButton = checkoutButton;
        // Each source shop becomes several flat rows; its nested category and good lists are
        // copied field by field into ShopCartNewInfo objects.
        for (ShopCartShopInfo shopInfoNew : shopList) {
            ShopCartNewInfo shopInfoOld = new ShopCartNewInfo();
            shopInfoOld.setShopType(shopInfoNew.getShopType());
            shopInfoOld.setShopId(shopInfoNew.getShopId());
            shopInfoOld.setShopIcon(shopInfoNew.getShopIcon());
            shopInfoOld.setShopName(shopInfoNew.getShopName());
            // The header row gets no isSelected from the source; updateShopSelectState works it
            // out from its goods after classification.
            shopInfoOld.setType(0);
            rows.add(shopInfoOld);
            double shopPrice = 0.0;
            int shopCount = 0;
            for (ShopTypeInfo shopCategoryNew : shopInfoNew.getTypeList()) {
                ShopCartNewInfo shopCategoryOld = new ShopCartNewInfo();
                shopCategoryOld.setTypeDescribe(shopCategoryNew.getTypeDescribe());
                shopCategoryOld.setTypeIcon(shopCategoryNew.getTypeIcon());
                shopCategoryOld.setTypeIsShow(shopCategoryNew.getTypeIsShow());
                shopCategoryOld.setType(1);
                // The banner row is added only when the show flag equals "1"; any other value
                // skips the banner, but the goods under that category are still added.
                if (!shopCategoryNew.getTypeIsShow().equals("") && shopCategoryNew.getTypeIsShow().equals("1")) {
                    rows.add(shopCategoryOld);
                }
                for (ShopCartGoodInfo goodNew : shopCategoryNew.getGoodList()) {
                    ShopCartNewInfo goodOld = new ShopCartNewInfo();
                    // Each good copies its shop's shopType and freeExpress, so the hint and
                    // selection code can group goods without walking back to the header row.
                    goodOld.setShopType(shopInfoNew.getShopType());
                    goodOld.setFreeExpress(shopInfoNew.getFreeExpress());
                    goodOld.setBuyGetOne(goodNew.getBuyGetOne());
                    goodOld.setCartId(goodNew.getCartId());
                    goodOld.setChoiceness(goodNew.getChoiceness());
                    goodOld.setGeneralAttr(goodNew.getGeneralAttr());
                    goodOld.setGoodsCount(goodNew.getGoodsCount());
                    goodOld.setGoodsAttr(goodNew.getGoodsAttr());
                    goodOld.setGoodsExpress(goodNew.getGoodsExpress());
                    goodOld.setGoodsId(goodNew.getGoodsId());
                    goodOld.setGoodsLogo(goodNew.getGoodsLogo());
                    goodOld.setGoodsName(goodNew.getGoodsName());
                    goodOld.setGoodsPrice(goodNew.getGoodsPrice());
                    goodOld.setIsSelected(goodNew.getIsSelected());
                    goodOld.setOutStockBtnStr(goodNew.getOutStockBtnStr());
                    goodOld.setOutStockNoticeStr(goodNew.getOutStockNoticeStr());
                    goodOld.setOutStockPicStr(goodNew.getOutStockPicStr());
                    goodOld.setSpec(goodNew.getSpec());
                    goodOld.setStatus(goodNew.getStatus());
                    goodOld.setUrl(goodNew.getUrl());
                    goodOld.setType(2);
                    rows.add(goodOld);
                    // Count and price arrive as strings; a non-numeric value throws
                    // NumberFormatException here and construction fails. The subtotal counts every
                    // good, selected or not: goods 3×12.50 and 1×4.00 give count 4 and price
                    // 41.50.
                    int goodCount = Integer.valueOf(goodNew.getGoodsCount());
                    shopCount += goodCount;
                    shopPrice += goodCount * Double.valueOf(goodNew.getGoodsPrice());
                }
            }
            // The summary row closes each shop's block and carries the thresholds and coupon link
            // that the hint logic and the summary click read.
            ShopCartNewInfo moneyNew = new ShopCartNewInfo();
            moneyNew.setPrice(shopPrice);
            moneyNew.setCount(shopCount);
            moneyNew.setShopCouUrl(shopInfoNew.getShopCouUrl());
            moneyNew.setShopCouTitle(shopInfoNew.getShopCouTitle());
            moneyNew.setFreeExpress(shopInfoNew.getFreeExpress());
            moneyNew.setExpressPrice(shopInfoNew.getExpressPrice());
            moneyNew.setShopType(shopInfoNew.getShopType());
            moneyNew.setType(3);
            rows.add(moneyNew);
        }
        // Must run before the update calls, which read only the sublists; with empty sublists the
        // bar would show a zero total.
        classifyRows();
        updateCheckoutText();
        // Shop checkbox states must exist before any redraw, since the headers were built without
        // a selection value.
        updateShopSelectState();
        updateTotalPrice();
        updateSelectAllState();//控制全选按钮的显示
        updateMakeUpOrderHints();
    }

    /**
     * 构造提交网络请求需要传入的cartIDs串
     */
    private String buildCartIds(int shopType) {
        // Builds "<shopType>-<id>,<id>". For shopType 2 with carts 11 and 15: str becomes
        // "11,15,", then "2-11,15,", and the last character is cut to give "2-11,15".
        String str = "";
        for (ShopCartNewInfo row : goodRows) {
            if (row.getShopType() == shopType) str += row.getCartId() + ",";
        }
        str = shopType + "-" + str;
        // Drops the trailing comma; if no good has this shopType the string is "2-" and becomes
        // just "2".
        str = str.substring(0, str.length() - 1);
        return str;
    }

    /**
     * 将所有goodRow中，shopType为shopType的项的isSelected置为isSelected
     */
    private void setSelectedByShopType(int shopType, String isSelected) {
        // Only good rows change; the header and summary keep their own isSelected until
        // recomputed.
        for (ShopCartNewInfo row : goodRows) {
            if (row.getShopType() == shopType) row.setIsSelected(isSelected);
        }
    }

    /**
     * 提交选择状态的网络请求，成功后回调
     */
    private void updateCartSelection(String cartIds, String isSelected, final ConfirmCallback callback) {
        // Code 1 means success and runs the callback, which is where local state changes. On any
        // other code the toast shows the server message and the redraw resets each checkbox from
        // the unchanged model, undoing the tick the user just made.
        ApiClient.changeCartSelected(activity, cartIds, isSelected, new ResponseCallback() {
            @Override
            public <T> T onResponse(T result) {
                Response response = (Response) result;
                if (response.getCode() == 1) {
                    callback.onConfirm(null);
                } else {
                    ToastUtils.show(response.getMsg());
                    ShopCartNewAdapter.this.notifyDataSetChanged();
                }
                // The callback's return value is not used.
                return null;
            }
        }, Response.class);
    }

    /**
     * 将所有rows的isSelected置为isSelected
     */
    private void selectAll(String isSelected) {
        // Sets every row, including headers, banners and summaries, so the shop checkboxes follow
        // the new state without updateShopSelectState. The select-all box itself is not touched
        // here.
        for (ShopCartNewInfo row : rows) {
            row.setIsSelected(isSelected);
        }
        updateTotalPrice();
        updateMakeUpOrderHints();
        updateCheckoutText();
        notifyDataSetChanged();
    }

    private void classifyRows() {
        // Appends without clearing, so it is only safe to run once, as the constructor does.
        for (ShopCartNewInfo row : rows) {
            if (row.getType() == 3) summaryRows.add(row);
        }
        for (ShopCartNewInfo row : rows) {
            if (row.getType() == 2) goodRows.add(row);
        }
        for (ShopCartNewInfo row : rows) {
            if (row.getType() == 0) shopRows.add(row);
        }
    }

    /**
     * 更新购物车底部结算的显示商品数量
     */
    private void updateCheckoutText() {
        int totalCount = 0;
        // Adds quantities, not rows: selected goods with counts 2 and 3 make the button read 5.
        for (ShopCartNewInfo row : goodRows) {
            if (row.getIsSelected().equals("1")) totalCount += Integer.valueOf(row.getGoodsCount());
        }
        checkoutButton.setText("结算(" + totalCount + ")");
    }

    private void updateMakeUpOrderHints() {
        // Only selected goods count toward a hint, grouped by shopType 2, 3 and 5; goods of any
        // other type get no hint.
        List<ShopCartNewInfo> shopType2List = new ArrayList<ShopCartNewInfo>();
        List<ShopCartNewInfo> shopType3List = new ArrayList<ShopCartNewInfo>();
        List<ShopCartNewInfo> shopType5List = new ArrayList<ShopCartNewInfo>();
        for (ShopCartNewInfo row : goodRows) {
            if (row.getIsSelected().equals("1")) {
                switch (row.getShopType()) {
                    case 2:
                        shopType2List.add(row);
                        break;
                    case 3:
                        shopType3List.add(row);
                        break;
                    case 5:
                        shopType5List.add(row);
                        break;
                }
            }
        }
        ShopCartNewInfo summaryRow2 = null;
        ShopCartNewInfo summaryRow3 = null;
        ShopCartNewInfo summaryRow5 = null;
        // Finds the summary row for each of the three types; if a type occurs more than once, the
        // last summary wins.
        for (ShopCartNewInfo row : summaryRows) {
            switch (row.getShopType()) {
                case 2:
                    summaryRow2 = row;
                    break;
                case 3:
                    summaryRow3 = row;
                    break;
                case 5:
                    summaryRow5 = row;
                    break;
            }
        }
        // When type-2 goods are selected a type-2 summary exists, because the constructor adds one
        // for every shop that has goods.
        if (shopType2List.size() > 0) {
            double expressPrice = 0.0;
            double totalPrice = 0.0;
            double giveoffExpress = 0.0;
            // Sums the per-good delivery fees, the selected subtotal, and the largest single fee,
            // which the hint offers as the saving.
            for (ShopCartNewInfo row2 : shopType2List) {
                double tempPrice = Double.valueOf(row2.getGoodsExpress());
                expressPrice += tempPrice;
                totalPrice += Double.valueOf(row2.getGoodsPrice()) * Double.valueOf(row2.getGoodsCount());
                if (tempPrice >= giveoffExpress) {
                    giveoffExpress = tempPrice;
                }
            }
            // If every selected good has a zero fee there is nothing to waive, so no hint.
            if (expressPrice <= 0.0) {
                summaryRow2.setMakeUpOrder("");
            } else {
                // freeExpress is the threshold for free delivery. Threshold 49 with 1×30 (fee 6)
                // and 1×10 (fee 8) selected: shortfall 9.00, and the hint offers the largest fee,
                // 8.00.
                double freeMailPrice = Double.valueOf(summaryRow2.getFreeExpress());
                if (totalPrice >= freeMailPrice) {
                    summaryRow2.setMakeUpOrder("");
                } else {
                    double makeUpTotal = freeMailPrice - totalPrice;
                    summaryRow2.setMakeUpOrder("还差" + new DecimalFormat("#0.00").format(makeUpTotal)
                            + "元，即免" + new DecimalFormat("#0.00").format(giveoffExpress) + "元配送费");

                }
            }
        } else {
            // Nothing of this type is selected; clear any old hint. The null check covers carts
            // with no shop of this type.
            if (summaryRow2 != null) {
                summaryRow2.setMakeUpOrder("");
            }
        }
        // Type 3 does not look at per-good fees; the hint shows the shop-level expressPrice as the
        // fee that would be waived.
        if (shopType3List.size() > 0) {
            double totalPrice3 = 0.0;
            for (ShopCartNewInfo row3 : shopType3List) {
                totalPrice3 += Double.valueOf(row3.getGoodsPrice()) * Double.valueOf(row3.getGoodsCount());
            }
            // Threshold 39 with a selected subtotal of 25 gives a shortfall of 14.00.
            double freeMailPrice3 = Double.valueOf(summaryRow3.getFreeExpress());
            if (totalPrice3 >= freeMailPrice3 || shopType3List.size() <= 0) {
                summaryRow3.setMakeUpOrder("");
            } else {
                double makeUpTotal3 = freeMailPrice3 - totalPrice3;
                summaryRow3.setMakeUpOrder("还差" + new DecimalFormat("#0.00").format(makeUpTotal3)
                        + "元，即免" + new DecimalFormat("#0.00").format(Float.parseFloat(summaryRow3.getExpressPrice())) + "元配送费");
            }
        } else {
            if (summaryRow3 != null) {
                summaryRow3.setMakeUpOrder("");
            }
        }
        // For type 5, freeExpress is shown as a minimum order amount: threshold 20 and subtotal
        // 12.50 give "还差7.50元，即达到20.00元起送标准".
        if (shopType5List.size() > 0) {
            double totalPrice5 = 0.0;
            for (ShopCartNewInfo row5 : shopType5List) {
                totalPrice5 += Double.valueOf(row5.getGoodsPrice()) * Double.valueOf(row5.getGoodsCount());
            }
            double freeMailPrice5 = Double.valueOf(summaryRow5.getFreeExpress());
            if (totalPrice5 >= freeMailPrice5 || shopType5List.size() <= 0) {
                summaryRow5.setMakeUpOrder("");
            } else {
                double makeUpTotal5 = freeMailPrice5 - totalPrice5;
                summaryRow5.setMakeUpOrder("还差" + new DecimalFormat("#0.00").format(makeUpTotal5)
                        + "元，即达到" + new DecimalFormat("#0.00").format(Double.valueOf(summaryRow5.getFreeExpress()).doubleValue()) + "元起送标准");
            }
        } else {
            // Same clearing as for the other two types when no type-5 good is selected.
            if (summaryRow5 != null) {
                summaryRow5.setMakeUpOrder("");
            }
        }
    }

    /**
     * 更新底部总计金额
     */
    private void updateTotalPrice() {
        // Sums count × price of selected goods only; "#0.00" keeps two decimals, so 1234.5 shows
        // as ￥1234.50 and an empty selection as ￥0.00.
        double totalSum = 0.0;
        for (ShopCartNewInfo row : goodRows) {
            if (row.getIsSelected().equals("1")) {
                totalSum += Integer.valueOf(row.getGoodsCount()) * Double.valueOf(row.getGoodsPrice());
            }
        }
        totalPriceView.setText("￥" + new DecimalFormat("#0.00").format(totalSum));
    }

    /**
     * 更新全选按钮的显示
     */
    private void updateSelectAllState() {
        // Starts checked and unchecks on any good marked exactly "0"; other values leave it
        // checked, and a cart with no goods leaves it checked.
        selectAllBox.setChecked(true);
        for (ShopCartNewInfo row : goodRows) {
            if (row.getIsSelected().equals("0")) {
                selectAllBox.setChecked(false);
            }
        }
    }

    /**
     * 处理shopRows的isSelected显示
     */
    private void updateShopSelectState() {
        // A header is "1" only when every good sharing its shopType is "1"; a shop type with no
        // goods stays "1".
        for (ShopCartNewInfo shop : shopRows) {
            shop.setIsSelected("1");
            for (ShopCartNewInfo good : goodRows) {
                if (shop.getShopType() == good.getShopType() && !good.getIsSelected().equals("1")) {
                    shop.setIsSelected("0");
                }
            }
        }
    }

    /**
     * Does not recompute the shop headers; the single-good path calls updateShopSelectState first,
     * while the shop path sets the header itself.
     */
    private void refreshAfterChange() {
        updateSelectAllState();
        updateTotalPrice();
        updateMakeUpOrderHints();
        updateCheckoutText();
        notifyDataSetChanged();
    }

    /**
     * 刷新每个商铺的总金额和商品总数
     */
    private void refreshShopTotals() {
        // Runs after a quantity change. Subtotals count all goods in the shop regardless of
        // selection, matching the constructor, then the bar and hints are refreshed.
        for (ShopCartNewInfo summary : summaryRows) {
            double shopTotal = 0.0;
            int shopCount = 0;
            for (ShopCartNewInfo good : goodRows) {
                if (summary.getShopType() == good.getShopType()) {
                    int tmpCount = Integer.valueOf(good.getGoodsCount());
                    shopCount += tmpCount;
                    shopTotal += Double.valueOf(good.getGoodsPrice()) * tmpCount;
                }
            }
            summary.setPrice(shopTotal);
            summary.setCount(shopCount);
        }
        updateTotalPrice();//更新总金额
        updateMakeUpOrderHints();//更新提示差多少钱免邮 &配送的提示
        updateCheckoutText();
        notifyDataSetChanged();
    }

    public List<ShopCartNewInfo> getSelectedGoods() {
        // Returns a new list that holds the same row objects, so changes made by the caller show
        // up in the adapter.
        List<ShopCartNewInfo> list = new ArrayList<ShopCartNewInfo>();
        if (goodRows != null) {
            for (ShopCartNewInfo row : goodRows) {
                if (row.getIsSelected().equals("1")) list.add(row);
            }
        }
        return list;
    }

    /**
     * 全选网络请求
     */
    public void selectAllOnServer(final String isSelected) {
        // Joins each shop's segment with ";", giving e.g. "2-11,15;3-20" for two shops, so the
        // server gets every cart id in one request.
        String cartIds = "";
        for (ShopCartNewInfo shop : shopRows) {
            cartIds += buildCartIds(shop.getShopType()) + ";";
        }
        // Removes the trailing ";"; this needs at least one shop row, since an empty string cannot
        // lose a character.
        cartIds = cartIds.substring(0, cartIds.length() - 1);
        updateCartSelection(cartIds, isSelected, new ConfirmCallback() {
            @Override
            public void onConfirm(Object obj) {
                selectAll(isSelected);
            }
        });
    }

    /**
     * 获取购物车中所有商品总数
     */
    public int getTotalGoodsCount() {
        // Counts every good's quantity, selected or not, unlike the checkout count.
        int sumCount = 0;
        for (ShopCartNewInfo row : goodRows) {
            sumCount += Integer.valueOf(row.getGoodsCount());
        }
        return sumCount;
    }


    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as id; ids are not stable across reloads.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type field is used as the view type, so it must stay within 0–3 to match
        // getViewTypeCount.
        return rows.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        // Four layouts: header, banner, good and summary. Recycled views are only handed back for
        // the same type, which keeps each holder cast below valid.
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case inflates on first use, stores a holder in the tag, and on reuse binds fresh
        // data and fresh listeners to the recycled views.
        final ShopCartNewInfo info = (ShopCartNewInfo) getItem(position);
        int itemViewType = getItemViewType(position);

        switch (itemViewType) {
            case 0:
                ShopViewHolder shopViewHolder;
                if (convertView == null) {
                    shopViewHolder = new ShopViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shopcart_adpater_shopname_layout, null);
                    shopViewHolder.shopCheckBox = (CheckBox) convertView.findViewById(R.id.shop_cart_adapter_cb);
                    shopViewHolder.shopIcon = (ImageView) convertView.findViewById(R.id.shop_cart_adapter_shop_name_icon);
                    shopViewHolder.shopNameText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_shop_name_tv);
                    convertView.setTag(shopViewHolder);
                } else {
                    shopViewHolder = (ShopViewHolder) convertView.getTag();
                }
                ImageLoader.displayImage(info.getShopIcon(), shopViewHolder.shopIcon);
                shopViewHolder.shopNameText.setText(info.getShopName());
                // The listener is set again on every bind so it captures this row's info rather
                // than that of the row the view last showed.
                shopViewHolder.shopCheckBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String cartIds = buildCartIds(info.getShopType());//购物车id字符串
                        // By the time onClick runs the checkbox has already toggled, so isChecked
                        // is the state being asked for.
                        final String isSelected = ((CheckBox) v).isChecked() ? "1" : "0";
                        updateCartSelection(cartIds, isSelected, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object obj) {
                                info.setIsSelected(isSelected);//改变商铺栏的选择状态
                                setSelectedByShopType(info.getShopType(), isSelected);//改变这个商铺下所有商品项的选择状态
                                refreshAfterChange();
                            }
                        });
                    }
                });
                // setChecked does not fire the click listener, so restoring the state here sends
                // no request.
                shopViewHolder.shopCheckBox.setChecked(info.getIsSelected().equals("1") ? true : false);
                break;
            case 1:
                CategoryViewHolder categoryViewHolder;
                if (convertView == null) {
                    categoryViewHolder = new CategoryViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shopcart_adpater_category_layout, null);
                    categoryViewHolder.categoryIcon = (ImageView) convertView.findViewById(R.id.shop_cart_adapter_shop_type_icon);
                    categoryViewHolder.categoryText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_shop_type_mess);
                    convertView.setTag(categoryViewHolder);
                } else {
                    categoryViewHolder = (CategoryViewHolder) convertView.getTag();
                }
                ImageLoader.displayImage(info.getTypeIcon(), categoryViewHolder.categoryIcon);
                categoryViewHolder.categoryText.setText(info.getTypeDescribe());
                break;
            case 2:
                GoodViewHolder holder;
                if (convertView == null) {
                    holder = new GoodViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shopcart_adapter_good_layout, null);
                    holder.checkBox = (CheckBox) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_cb);
                    holder.goodImage = (MaskImageView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_iv);
                    holder.goodNameText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_name_tv);
                    holder.goodSpecText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_spec);
                    holder.counterContainer = (FrameLayout) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_fl);
                    holder.goodPriceText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_tv_price);
                    holder.goodCountText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_tv_count);//对应 X 1 商品数量
                    holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.shop_cart_adapter_item_content_ll);
                    holder.stockButtonText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_btn_str);
                    holder.stockNoticeText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_item_adapter_outstocknoticestr);
                    convertView.setTag(holder);
                } else {
                    holder = (GoodViewHolder) convertView.getTag();
                }
                //遮罩
                if (((ShopCartNewInfo) getItem(position)).getStatus().equals("0")) {
                    holder.goodImage.setMaskIsShow(true);
                    holder.goodImage.setMaskText(((ShopCartNewInfo) getItem(position)).getOutStockPicStr());
                } else {
                    holder.goodImage.setMaskIsShow(false);
                }
                //赋值
                ImageLoader.displayImage(info.getGoodsLogo(), holder.goodImage);
                holder.goodNameText.setText(info.getGoodsName());
                holder.goodSpecText.setText(info.getGoodsAttr());
                holder.goodPriceText.setText("￥" + info.getGoodsPrice());
                holder.goodCountText.setText("X " + info.getGoodsCount());
                // A new counter is built on each bind; the old one is removed first so a recycled
                // row does not stack counters in the container.
                if (holder.counterView != null) {
                    holder.counterContainer.removeView(holder.counterView.getView());
                }
                holder.counterView = new CartCounterView(activity, info, info.getShopType(), holder.goodCountText, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object data) {
                        // A null result means the quantity changed locally, so only the subtotals
                        // are worked out again; any other result reloads the whole cart from the
                        // fragment.
                        if (data == null) {
                            refreshShopTotals();
                        } else {
                            ShopCartFragment.getInstance().loadCart();
                        }
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.counterContainer.addView(holder.counterView.getView(), params);
                //无货状态处理
                if (((ShopCartNewInfo) getItem(position)).getStatus().equals("1")) {
                    holder.stockButtonText.setVisibility(View.GONE);
                    holder.stockNoticeText.setVisibility(View.GONE);
                    holder.counterContainer.setVisibility(View.VISIBLE);
                    holder.goodNameText.setTextColor(Color.parseColor("#5c5c5c"));
                    holder.goodPriceText.setTextColor(Color.parseColor("#EE7600"));
                } else {
                    holder.counterContainer.setVisibility(View.GONE);
                    holder.stockButtonText.setVisibility(View.VISIBLE);
                    holder.stockNoticeText.setVisibility(View.VISIBLE);
                    holder.stockButtonText.setText(info.getOutStockBtnStr());
                    holder.stockNoticeText.setText(info.getOutStockNoticeStr());
                    holder.goodNameText.setTextColor(Color.parseColor("#999999"));
                    holder.goodPriceText.setTextColor(Color.parseColor("#999999"));
                }
                //监听器：
                holder.checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Single-good id in the same "<shopType>-<cartId>" format that
                        // buildCartIds makes for a whole shop.
                        final String cartId = info.getShopType() + "-" + info.getCartId();
                        final String isSelected = ((CheckBox) v).isChecked() ? "1" : "0";
                        updateCartSelection(cartId, isSelected, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object obj) {
                                info.setIsSelected(isSelected);
                                // One good changing can complete or break its shop's full
                                // selection, so the headers are worked out again before the
                                // totals.
                                updateShopSelectState();//要考虑到的就是'商铺'的选择状态
                                refreshAfterChange();
                            }
                        });
                    }
                });
                holder.checkBox.setChecked(info.getIsSelected().equals("1") ? true : false);
                holder.goodImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type-2 goods open the native detail screen by goods id; every other type
                        // opens the good's url in the web view.
                        if (info.getShopType() == 2) {
                            Intent intent = new Intent(activity, GoodDetailActivity.class);
                            intent.putExtra("good_detail_id", info.getGoodsId());
                            intent.putExtra("good_detail_flash_open", "");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, CommonWebViewActivity.class);
                            intent.putExtra("webview_title", "产品详情");
                            intent.putExtra("webview_url", info.getUrl());
                            activity.startActivity(intent);
                        }

                    }
                });
                // Tapping the text block opens the same destination as tapping the image.
                holder.contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (info.getShopType() == 2) {
                            Intent intent = new Intent(activity, GoodDetailActivity.class);
                            intent.putExtra("good_detail_id", info.getGoodsId());
                            intent.putExtra("good_detail_flash_open", "");
                            activity.startActivity(intent);
                        } else {
                            Intent intent = new Intent(activity, CommonWebViewActivity.class);
                            intent.putExtra("webview_title", "产品详情");
                            intent.putExtra("webview_url", info.getUrl());
                            activity.startActivity(intent);
                        }
                    }
                });
                break;
            case 3:
                MoneyViewHolder moneyViewHolder;
                if (convertView == null) {
                    moneyViewHolder = new MoneyViewHolder();
                    convertView = LayoutInflater.from(activity).inflate(R.layout.shopcart_adapter_money_layout, null);
                    moneyViewHolder.countText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_count_tv);
                    moneyViewHolder.totalPriceText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_total_price_tv);
                    moneyViewHolder.couponLayout = (RelativeLayout) convertView.findViewById(R.id.shop_cart_adapter_cou_rl);
                    moneyViewHolder.couponExpressText = (TextView) convertView.findViewById(R.id.shop_cart_adapter_cou_express_tv);
                    convertView.setTag(moneyViewHolder);
                } else {
                    moneyViewHolder = (MoneyViewHolder) convertView.getTag();
                }

                // Count and price cover every good in the shop, selected or not, as set by the
                // constructor and refreshShopTotals.
                moneyViewHolder.countText.setText("小计" + info.getCount() + "件：");
                moneyViewHolder.totalPriceText.setText("￥" + new DecimalFormat("#0.00").format(info.getPrice()));
                //凑单提示
                if (info.getMakeUpOrder() == null || info.getMakeUpOrder().equals("")) {
                    moneyViewHolder.couponLayout.setVisibility(View.GONE);
                } else {
                    moneyViewHolder.couponLayout.setVisibility(View.VISIBLE);
                    moneyViewHolder.couponExpressText.setText(info.getMakeUpOrder());
                }
                //凑单
                moneyViewHolder.couponLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Types 2 and 3 switch main tabs; type 5 opens the shop's coupon page only
                        // when a url is present; other types do nothing.
                        switch (info.getShopType()) {
                            case 2:
                                MainActivity.getInstance().selectTab(0);
                                break;
                            case 3:
                                MainActivity.getInstance().selectTab(1);
                                break;
                            case 5:
                                if (info.getShopCouUrl() != null && !info.getShopCouUrl().equals("")) {
                                    activity.startActivity(new Intent(activity, CommonWebViewActivity.class)
                                            .putExtra("webview_title", info.getShopCouTitle())
                                            .putExtra("webview_url", info.getShopCouUrl()));

                                }
                                break;
                        }
                    }
                });
                break;
        }

        return convertView;
    }


    /**
     * View holders cache the looked-up child views of each row layout, stored in the row view's
     * tag.
     */
    class ShopViewHolder {
        private CheckBox shopCheckBox;
        private ImageView shopIcon;
        private TextView shopNameText;
    }

    class CategoryViewHolder {
        private ImageView categoryIcon;
        private TextView categoryText;
    }

    class GoodViewHolder {
        private CheckBox checkBox;
        private MaskImageView goodImage;
        private TextView goodNameText;
        private TextView goodSpecText;
        private FrameLayout counterContainer;
        private TextView goodPriceText;
        private TextView goodCountText;
        /**
         * Keeps the counter attached to this row so the next bind can remove it before adding a
         * new one.
         */
        private CartCounterView counterView;
        private LinearLayout contentLayout;
        private TextView stockButtonText;
        private TextView stockNoticeText;
    }

    class MoneyViewHolder {
        private TextView countText;
        private TextView totalPriceText;
        private RelativeLayout couponLayout;
        private TextView couponExpressText;
    }

}
