/*
 * Shows the signed-in user's shopping cart in a list loaded from the server, and switches between
 * the cart, empty and signed-out views using a stored login flag and broadcasts. loadCart fetches
 * the cart, builds a new ShopCartNewAdapter over cartShops and pushes the item count to
 * MainActivity's badge. Swipe refresh, showing the fragment, the login broadcast and the
 * "shop_cart_refresh" broadcast all run through loadCart. Ordering groups the adapter's selected
 * items by shop type 2, 3 and 5 and encodes each group with buildGoodsString. A single group opens
 * its confirm screen directly; several groups open a bottom dialog where the user picks which one
 * to order.
 */
package com.calmetra.ui.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.config.UserConfig;
import com.calmetra.http.HttpRequest;
import com.calmetra.http.ResponseCallback;
import com.calmetra.http.ResultCallback;
import com.calmetra.utils.DensityUtil;
import com.calmetra.utils.DialogUtils;
import com.calmetra.utils.PrefUtils;
import com.calmetra.utils.ToastUtil;
import com.calmetra.model.Response;
import com.calmetra.model.ShopCartListInfo;
import com.calmetra.model.ShopCartNewInfo;
import com.calmetra.model.ShopCartShopInfo;
import com.calmetra.model.ShopCartShopNewInfo;
import com.calmetra.ui.LoginActivity;
import com.calmetra.ui.MainActivity;
import com.calmetra.ui.adapter.ShopCartNewAdapter;
import com.calmetra.ui.shopcartview.ConfirmOrderTActivity;
import com.calmetra.ui.shopcartview.ConfirmOrderZActivity;
import com.calmetra.widget.CustomSwipeRefreshLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick serves the delete text, the order button and the login button, told apart by view
 * id; the select-all checkbox and the dialog rows have their own listeners.
 */
public class ShopCartFragment extends Fragment implements OnClickListener {
    private CustomSwipeRefreshLayout swipeRefresh;
    private RelativeLayout emptyLayout;
    private ListView listView;
    //Adapter
    private ShopCartNewAdapter adapter;
    //广播接收者
    private CartLoginReceiver receiver;
    //购物车视图
    private RelativeLayout loginLayout;
    //未登录视图
    private LinearLayout unloginLayout;
    private Button unloginButton;
    //在线购物车获取的数据
    private List<ShopCartShopInfo> cartShops = new ArrayList<>();

    private View rootView; //Fragment view
    private CheckBox selectAllCheckBox;
    private TextView totalText;
    private Button orderButton;
    private TextView deleteText;
    /**
     * Set in onCreateView, so getInstance returns null until this fragment's view has been
     * created.
     */
    private static ShopCartFragment instance = null;
    //含预约商品时的弹框提示
    String popTipAll = "";
    //不含预约商品时的弹框提示
    String popTipNone = "";

    public static ShopCartFragment getInstance() {
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        instance = this;
        // With a null parent, the root element's layout_ attributes are not resolved against the
        // container.
        rootView = inflater.inflate(R.layout.shop_cart_fragment, null);
        initViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown or hidden in place rather than recreated; the reload on
        // each show lets the cart pick up changes made on other screens, but only when the stored
        // login flag is set.
        if (!hidden) {
            boolean isLogin = PrefUtils.getBoolean("is_already_login", false);
            //刷新购物车
            if (isLogin) {
                loadCart();
            }
        }
    }

    private void initViews() {
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.cart_view_rl_empty);
        listView = (ListView) rootView.findViewById(R.id.cart_view_layout_lv);
        swipeRefresh = (CustomSwipeRefreshLayout)rootView.findViewById(R.id.shop_cart_swipe_refresh_layout);
        loginLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_order_view_login);
        unloginLayout = (LinearLayout) rootView.findViewById(R.id.fragment_order_view_unlogin);
        unloginButton = (Button) rootView.findViewById(R.id.fragment_order_unlogin_btn);
        selectAllCheckBox = (CheckBox) rootView.findViewById(R.id.cart_view_cb);
        totalText = (TextView) rootView.findViewById(R.id.cart_view_tv_total);
        orderButton = (Button) rootView.findViewById(R.id.cart_view_btn_order);
        deleteText = (TextView) rootView.findViewById(R.id.cart_view_tv_del);
        // loadCart turns the refresh spinner off in its response callback, so nothing here has to
        // stop it.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                loadCart();
            }
        });
        deleteText.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        unloginButton.setOnClickListener(this);
        // By the time onClick runs the checkbox has already toggled, so isChecked gives the new
        // state, sent as "1" or "0". Before the first successful load the adapter is null and the
        // click has no effect.
        selectAllCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    adapter.selectAllOnServer(selectAllCheckBox.isChecked() ? "1" : "0");
                }
            }
        });

        // The starting layout depends on the stored flag; when signed out, the badge is reset to 0
        // through MainActivity.getInstance().
        boolean isLogin = PrefUtils.getBoolean("is_already_login", false);
        if (isLogin) {//登录
            loginLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            deleteText.setVisibility(View.VISIBLE);
            loadCart();
        } else {//未登录
            loginLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            deleteText.setVisibility(View.GONE);
            MainActivity.getInstance().setShopCartCount(0);
        }
    }

    @Override
    public void onResume() {
        // Registering here means the receiver is in place after every resume; the guard inside
        // stops a second registration, and it is unregistered only in onDestroy, so it still
        // receives while the fragment is paused.
        registerLoginReceiver();
        super.onResume();
    }

    /**
     * 注册广播
     */
    private void registerLoginReceiver() {
        if (receiver != null) {
            return;
        }
        receiver = new CartLoginReceiver();
        IntentFilter filter = new IntentFilter();
        // Each action matches one branch of CartLoginReceiver.onReceive.
        filter.addAction("com.calmetra.action.LoginComplete");
        filter.addAction("shop_cart_refresh");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_order_unlogin_btn://登录
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.cart_view_tv_del://删除商品
                if (adapter != null) {
                    final List<ShopCartNewInfo> list = adapter.getSelectedGoods();
                    if (list.size() <= 0) {
                        ToastUtil.show("请选择待删除商品");
                        break;
                    }
                    // Builds "cartId-shopType" pairs joined by commas. For cart ids 11 (type 2)
                    // and 12 (type 5) this gives "11-2,12-5,", and the substring drops the final
                    // comma to give "11-2,12-5". The list is not empty here, so a trailing comma
                    // is always present.
                    String tempString = "";
                    for (ShopCartNewInfo sc : list) {
                        tempString += sc.getCartId() + "-" + sc.getShopType() + ",";
                    }
                    final String cartIds = tempString.substring(0, tempString.length() - 1);
                    DialogUtils.showConfirmDialog(getActivity(), "", "是否确认删除选中商品？", "取消", "确认", false, new ResultCallback() {
                        @Override
                        public void onResult(Object object) {
                            // Only a result of 0 from the confirm dialog sends the delete request;
                            // any other value does nothing.
                            int type = (int) object;
                            if (type == 0) {
                                HttpRequest.deleteShopCart(getActivity(), cartIds, UserConfig.getUserId(), new ResponseCallback() {
                                    @Override
                                    public <T> T onResponse(T o) {
                                        Response result = (Response) o;
                                        // Code 1 counts as success. The cart is then reloaded from
                                        // the server rather than edited locally, so the rows,
                                        // totals and badge all come from the fresh response; on
                                        // failure nothing is shown.
                                        if (result.getCode() == 1) {
                                            loadCart();
                                        }
                                        return null;
                                    }
                                }, Response.class);
                            }
                        }
                    });
                }
                break;
            case R.id.cart_view_btn_order://下单
                if (adapter == null) {
                    break;
                }
                List<ShopCartNewInfo> listAll = adapter.getSelectedGoods();
                if (listAll.size() <= 0) {
                    ToastUtil.show("您还没有选择商品呦！");
                    break;
                }
                List<ShopCartNewInfo> listT = new ArrayList<>();
                List<ShopCartNewInfo> listZ = new ArrayList<>();
                List<ShopCartNewInfo> listY = new ArrayList<>();
                // Items whose shop type is not 2, 3 or 5 fall through the switch and are left out
                // of ordering.
                for (ShopCartNewInfo temp : listAll) {
                    switch (temp.getShopType()) {
                        case 2:
                            listT.add(temp);
                            break;
                        case 3:
                            listZ.add(temp);
                            break;
                        case 5:
                            listY.add(temp);
                            break;
                    }
                }

                List<ShopCartShopNewInfo> shopInfos = new ArrayList<>();

                // A group is kept only when buildGoodsString returns a non-empty string, meaning
                // it holds at least one item whose status is not "0".
                if (listT.size() > 0) {
                    ShopCartShopNewInfo sh = new ShopCartShopNewInfo();
                    sh.setShopType(2);
                    sh.setList(listT);
                    String toBeString = buildGoodsString(sh);
                    if (!toBeString.equals("")) {
                        shopInfos.add(sh);
                    }
                }
                if (listZ.size() > 0) {
                    ShopCartShopNewInfo sh = new ShopCartShopNewInfo();
                    sh.setShopType(3);
                    sh.setList(listZ);
                    String toBeString = buildGoodsString(sh);
                    if (!toBeString.equals("")) {
                        shopInfos.add(sh);
                    }
                }
                if (listY.size() > 0) {
                    ShopCartShopNewInfo sh = new ShopCartShopNewInfo();
                    sh.setShopType(5);
                    // The first type 5 item's freeExpress becomes the group's minimum order
                    // amount, checked against groupTotal below.
                    sh.setFreeExpress(listY.get(0).getFreeExpress());
                    sh.setList(listY);
                    String toBeString = buildGoodsString(sh);
                    if (!toBeString.equals("")) {
                        shopInfos.add(sh);
                    }
                }
                // With more than one orderable group the user must pick one in the dialog. With
                // none, every selected item is unavailable. With exactly one, the flow goes
                // straight to its confirm screen, unless a type 5 group is below its minimum amount.
                if (shopInfos.size() > 1) {
                    showDiffOrderDialog(shopInfos);
                } else if (shopInfos.size() <= 0) {
                    ToastUtil.show("选购商品暂时无货");
                } else {
                    String toBeString = buildGoodsString(shopInfos.get(0));
                    // Example: freeExpress "30" with two items of price "12.5" and count 1 gives a
                    // total of 25, which is below 30, so only the toast appears and no screen
                    // opens.
                    if (shopInfos.get(0).getShopType() == 5 && groupTotal(shopInfos.get(0)) < Float.parseFloat(shopInfos.get(0).getFreeExpress())) {
                        ToastUtil.show("预约商品下单价格需大于起送价格" + shopInfos.get(0).getFreeExpress() + "元");
                    } else if (shopInfos.get(0).getShopType() == 2) {
                        startActivity(new Intent(getActivity(), ConfirmOrderTActivity.class).putExtra("confirm_order_list_info", toBeString).putExtra("confirm_shop_type_info", shopInfos.get(0).getShopType() + ""));
                    } else {
                        startActivity(new Intent(getActivity(), ConfirmOrderZActivity.class).putExtra("confirm_order_list_info", toBeString).putExtra("confirm_shop_type_info", shopInfos.get(0).getShopType() + "").putExtra("confirm_is_direct_buy", false));
                    }
                }
                break;
        }
    }

    /**
     * Skips items with status "0" and encodes each remaining item as goodsId@count@generalAttr,
     * joined by ';'. For goods 7 ×2 with attr "a" and goods 9 ×1 with attr "b" it returns
     * "7@2@a;9@1@b". It returns "" when the list is empty or every item has status "0", and
     * onClick uses that result to drop unavailable groups.
     */
    public String buildGoodsString(ShopCartShopNewInfo shop) {
        String cartOrderString = "";
        List<ShopCartNewInfo> goods = shop.getList();
        for (int i = 0; i < goods.size(); i++) {
            if (goods.get(i).getStatus().equals("0")) {

            } else {
                cartOrderString += goods.get(i).getGoodsId() + "@" +
                        goods.get(i).getGoodsCount() + "@" +
                        goods.get(i).getGeneralAttr() + ";";
            }
        }
        if (cartOrderString.equals("")) {
            cartOrderString = "";
        } else {
            // lastIndexOf(";") finds the separator added after the last item and cuts it off.
            cartOrderString = cartOrderString.substring(0, cartOrderString.lastIndexOf(";"));
        }
        return cartOrderString;
    }

    /**
     * Uses the same status filter as buildGoodsString and adds count × price for each item; each
     * product is computed as a double and added into a float. For 2 × "12.5" plus 1 × "5" the
     * total is 30.0.
     */
    private float groupTotal(ShopCartShopNewInfo shop) {
        float total = 0f;
        for (ShopCartNewInfo goods : shop.getList()) {
            if (!goods.getStatus().equals("0")) {
                total += Integer.valueOf(goods.getGoodsCount()) * Double.valueOf(goods.getGoodsPrice());
            }
        }
        return total;
    }

    /**
     * 接收账户信息的广播
     */
    private class CartLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A "data" extra of "login" shows the cart and reloads it; any other value switches to
            // the signed-out layout without changing the badge.
            if (intent.getAction().equals("com.calmetra.action.LoginComplete")) {//登录广播
                String msg = intent.getStringExtra("data");
                if (msg.equals("login")) {//登录
                    loginLayout.setVisibility(View.VISIBLE);
                    unloginLayout.setVisibility(View.GONE);
                    deleteText.setVisibility(View.VISIBLE);
                    loadCart();
                } else {//未登录
                    loginLayout.setVisibility(View.GONE);
                    unloginLayout.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.GONE);
                }
            } else if (intent.getAction().equals("shop_cart_refresh")) {//刷新购物车
                loadCart();
            }
        }
    }

    /**
     * Shows the spinner and then requests the cart. A response with code 1 replaces cartShops and
     * builds a new adapter, which receives the checkbox, total text and order button so it can
     * update them; the badge is then set from adapter.getTotalGoodsCount(). Any other code is
     * shown as an empty cart with the badge at 0, and the spinner is stopped in both branches.
     */
    public void loadCart() {
        swipeRefresh.setRefreshing(true);
        HttpRequest.getShopCartList(getActivity(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T o) {
                ShopCartListInfo result = (ShopCartListInfo) o;
                if (result.getCode() == 1) {//有数据
                    popTipAll = result.getPopTipWithY();
                    popTipNone = result.getPopTipNoWithY();
                    loginLayout.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    deleteText.setVisibility(View.VISIBLE);
                    cartShops.clear();
                    for (ShopCartShopInfo shopcar : result.getList()) {
                        cartShops.add(shopcar);
                    }
                    // Each load swaps in a fresh adapter, so row state shown afterwards comes from
                    // the new response.
                    adapter = new ShopCartNewAdapter(getActivity(), cartShops, selectAllCheckBox, totalText, orderButton);
                    listView.setAdapter(adapter);
                    MainActivity.getInstance().setShopCartCount(adapter.getTotalGoodsCount());
                } else {
                    loginLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    deleteText.setVisibility(View.GONE);
                    MainActivity.getInstance().setShopCartCount(0);
                }
                swipeRefresh.setRefreshing(false);
                return null;
            }
        }, ShopCartListInfo.class);
    }

    //多种订单弹框
    private Dialog diffDialog;

    private void showDiffOrderDialog(List<ShopCartShopNewInfo> shops) {
        diffDialog = new Dialog(getActivity(), R.style.person_photo_dialog);
        View view = View.inflate(getActivity(), R.layout.shopcar_diff_order_dia, null);
        TextView topMes = (TextView) view.findViewById(R.id.shopcar_diff_dia_lv_topmes);
        // hasY becomes true if any group offered in the dialog has shop type 5, and that picks
        // which tip the header shows.
        boolean hasY = false;
        for (ShopCartShopNewInfo shop : shops) {
            if (shop.getShopType() == 5) {
                hasY = true;
            }
        }
        if (hasY) {
            topMes.setText(popTipAll);
        } else {
            topMes.setText(popTipNone);
        }

        diffDialog.setContentView(view);
        Window dialogWindow = diffDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog window spans the full screen width and sits at the bottom; these attributes
        // are applied before show().
        lp.width = DensityUtil.getScreenWidth();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.PopuAnimationDown);
        dialogWindow.setAttributes(lp);
        diffDialog.show();
        // The list and close button are looked up on the inflated view, which is already the
        // dialog's content, so wiring them after show() still works.
        ListView diffList = (ListView) view.findViewById(R.id.shopcar_diff_dia_lv);
        TextView closeTextView = (TextView) view.findViewById(R.id.shopcar_diff_dia_close);
        diffList.setAdapter(new ShopCartDiffAdapter(shops));
        closeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                diffDialog.dismiss();
            }
        });
    }

    /**
     * Shows one row per orderable group, with a title based on shop type, the item count, the
     * total price and an order action.
     */
    class ShopCartDiffAdapter extends BaseAdapter {

        private List<ShopCartShopNewInfo> shops;

        ShopCartDiffAdapter(List<ShopCartShopNewInfo> shops) {
            this.shops = shops;
        }

        @Override
        public int getCount() {
            return shops.size();
        }

        @Override
        public Object getItem(int position) {
            return shops.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Writes its result into the count and totalPrice fields instead of returning it, so
         * callers must read those fields right after calling. Items with counts 2 and 3 and prices
         * "1.5" and "4" give count 5 and a total of 15.0.
         */
        public void calculateTotal(final ShopCartShopNewInfo shop) {
            count = 0;
            totalPrice = 0f;
            //计算总价和总数量
            for (int j = 0; j < shop.getList().size(); j++) {
                ShopCartNewInfo goods = (ShopCartNewInfo) shop.getList().get(j);
                if (!goods.getStatus().equals("0")) {
                    count += Integer.valueOf(goods.getGoodsCount());
                    totalPrice += Integer.valueOf(goods.getGoodsCount()) * Double.valueOf(goods.getGoodsPrice());
                }
            }
        }

        /**
         * Scratch fields shared by all rows; each call to calculateTotal overwrites them.
         */
        int count = 0;
        float totalPrice = 0.00f;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            DiffOrderHolder holder = null;
            // A new view and holder are created only when no recycled view is offered; a recycled
            // view keeps its holder in the tag.
            if (convertView == null) {
                holder = new DiffOrderHolder();
                convertView = View.inflate(getActivity(), R.layout.shopcar_diff_order_dia_item, null);
                holder.titleView = (TextView) convertView.findViewById(R.id.showcar_diff_dia_title);
                holder.countView = (TextView) convertView.findViewById(R.id.showcar_diff_dia_count);
                holder.totalView = (TextView) convertView.findViewById(R.id.showcar_diff_dia_total);
                holder.orderView = (TextView) convertView.findViewById(R.id.showcar_diff_dia_order);
                convertView.setTag(holder);
            } else {
                holder = (DiffOrderHolder) convertView.getTag();
            }

            // The groups reaching this adapter are built in onClick and have only types 2, 3 or 5.
            switch (shops.get(position).getShopType()) {
                case 2:
                    holder.titleView.setText("自营店配送");
                    break;
                case 3:
                    holder.titleView.setText("宅立达配送");
                    break;
                case 5:
                    holder.titleView.setText("预约配送");
                    break;
            }
            calculateTotal(shops.get(position));

            holder.countView.setText(count + "");
            // "#0.00" always shows two decimals, so 15 becomes "15.00" and 0.5 becomes "0.50".
            DecimalFormat df = new DecimalFormat("#0.00");
            holder.totalView.setText("¥" + df.format(totalPrice));
            // The listener is set again on each bind so it uses this row's position.
            holder.orderView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String toBeString = buildGoodsString(shops.get(position));
                    if (shops.get(position).getShopType() == 2) {
                        startActivity(new Intent(getActivity(), ConfirmOrderTActivity.class).putExtra("confirm_order_list_info", toBeString).putExtra("confirm_shop_type_info", shops.get(position).getShopType() + ""));
                        diffDialog.dismiss();
                    } else {
                        if (shops.get(position).getShopType() == 5) {
                            // Totals are recomputed because binding another row may have
                            // overwritten the shared fields since this row was drawn. If the
                            // minimum is not met, the dialog stays open so the user can choose
                            // another group.
                            calculateTotal(shops.get(position));
                            if (totalPrice < Float.parseFloat(shops.get(position).getFreeExpress())) {
                                ToastUtil.show("预约商品下单价格需大于起送价格" + shops.get(position).getFreeExpress() + "元");
                            } else {
                                startActivity(new Intent(getActivity(), ConfirmOrderZActivity.class).putExtra("confirm_order_list_info", toBeString).putExtra("confirm_shop_type_info", shops.get(position).getShopType() + "").putExtra("confirm_is_direct_buy", false));
                                diffDialog.dismiss();
                            }
                        } else {
                            startActivity(new Intent(getActivity(), ConfirmOrderZActivity.class).putExtra("confirm_order_list_info", toBeString).putExtra("confirm_shop_type_info", shops.get(position).getShopType() + "").putExtra("confirm_is_direct_buy", false));
                            diffDialog.dismiss();
                        }
                    }

                }
            });
            return convertView;
        }

        /**
         * Caches the row's four text views so a recycled row needs no further findViewById calls.
         */
        class DiffOrderHolder {
            TextView titleView;
            TextView countView;
            TextView totalView;
            TextView orderView;
        }
    }

}
