/*
 * Shows the user's account page: balance, points, member level and avatar, a horizontal list of
 * store cards to recharge, and entry points to orders, addresses, coupons, messages and settings.
 * onCreateView binds the views, registers a receiver for the login-complete broadcast and starts
 * two network loads: loadRechargeInfo for the cards and loadBalanceInfo for the user figures.
 * Their callbacks fill the views and stop the pull-to-refresh spinner. The saved
 * "is_already_logined" flag picks the logged-in or logged-out layout and gates most clicks, which
 * otherwise open LoginActivity. Scrolling fades the header in and re-applies the message icon from
 * the unread flag that loadBalanceInfo stores.
 */
package com.calmetra.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.BalanceInfo;
import com.calmetra.model.RechargeInfo;
import com.calmetra.model.Response;
import com.calmetra.model.StoreCardInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.DialogInputCallback;
import com.calmetra.net.MallApi;
import com.calmetra.scrolldetail.GradationScrollView;
import com.calmetra.prefs.UserSession;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.IntegralDetailActivity;
import com.calmetra.ui.person.AddressListActivity;
import com.calmetra.ui.person.AllOrderActivity;
import com.calmetra.ui.person.BalanceDetailActivity;
import com.calmetra.ui.person.ChargeDetailActivity;
import com.calmetra.ui.person.CustomerServiceCenteActivity;
import com.calmetra.ui.person.GoodsShareActivity;
import com.calmetra.ui.person.MessageCenterActivity;
import com.calmetra.ui.person.MyCouponsActivity;
import com.calmetra.ui.person.SettingsActivity;
import com.calmetra.ui.person.UserInfoActivity;
import com.calmetra.ui.viewholder.StoreCardViewHolder;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.Timer;
import java.util.TimerTask;

public class PersonFragment extends Fragment implements View.OnClickListener, GradationScrollView.ScrollViewListener {
    /**
     * Scroll distance in pixels at which the header becomes fully opaque; initViews lowers it to
     * 200 below Lollipop, so the fade finishes sooner there.
     */
    private int scrollThreshold = 300;
    private boolean hasUnreadMessage = false;

    private TwinkleRefreshLayout refreshLayout;
    private RelativeLayout topLayout;
    private ImageView settingsIcon;
    private TextView titleText;
    private ImageView messageIcon;
    private ImageView userLogoIcon;
    private TextView usernameText;
    private ImageView levelIcon;
    private TextView balanceText;
    private TextView integralText;
    private TextView storeTipText;
    private RecyclerView rechargeRecyclerView;
    private RelativeLayout rechargeLayout;
    private ImageView rechargeIndicator;
    private View barLine;
    private LinearLayout loginLayout;
    private LinearLayout unLoginLayout;

    /**
     * Latest balance response, assigned before its code is checked; click handlers and the
     * level-icon listener read it later, and it is null until the first response arrives.
     */
    private BalanceInfo balanceInfo;
    /**
     * Latest store-card response; its card list holds the selection flags that the recharge button
     * reads.
     */
    private RechargeInfo rechargeInfo;
    private LoginReceiver loginReceiver;
    private GradationScrollView scrollView;
    private FrameLayout messageLayout;

    /**
     * Set when the view is created and cleared in onDestroy, so getInstance returns null outside
     * that span.
     */
    private static PersonFragment instance;

    /** The person tab while it exists, so a push message can refresh its unread mark. */
    public static PersonFragment getInstance() {
        return instance;
    }

    /** Reloads the user's figures, whose isUnReadMsg drives the unread mark. */
    public void refreshMessageCount() {
        loadBalanceInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup contaner, Bundle savedInstanceState) {
        instance = this;
        View rootView = inflater.inflate(R.layout.person_fragment, null);
        // Exceptions from binding are logged and creation continues, so the fragment still returns
        // its view.
        try {
            initViews(rootView);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("person==", e.toString());
        }
        // Registered here and unregistered in onDestroy, so the page follows login and logout
        // broadcasts while the fragment lives.
        registerLoginReceiver();
        // Store cards load whether or not the user is logged in; only the balance figures need a
        // login.
        loadRechargeInfo();
        if (SpUtil.getBoolean("is_already_logined", false)) {
            loginLayout.setVisibility(View.VISIBLE);
            unLoginLayout.setVisibility(View.GONE);
            loadBalanceInfo();
        } else {
            loginLayout.setVisibility(View.GONE);
            unLoginLayout.setVisibility(View.VISIBLE);
            // When logged out, the figures show a dash rather than numbers from an earlier
            // session.
            balanceText.setText("—");
            integralText.setText("—");
        }
        return rootView;
    }

    /**
     * Looks up every view, wires the clickable ones to onClick and attaches the scroll and refresh
     * listeners; it must run before any load because the callbacks write into these fields.
     */
    private void initViews(View rootView) {
        messageLayout = (FrameLayout) rootView.findViewById(R.id.person_fragment_message_layout);
        messageLayout.setOnClickListener(this);

        barLine = rootView.findViewById(R.id.person_fragment_bar_line);
        rechargeIndicator = (ImageView) rootView.findViewById(R.id.person_fragment_recheck_indecator);
        rechargeLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_recheck_layout);
        loginLayout = (LinearLayout) rootView.findViewById(R.id.user_login_layout);
        unLoginLayout = (LinearLayout) rootView.findViewById(R.id.user_un_login_layout);
        refreshLayout = (TwinkleRefreshLayout) rootView.findViewById(R.id.person_fragment_refresh_layout);
        // Only pull-down refresh is used; there is no paging to load more.
        refreshLayout.setEnableLoadmore(false);
        topLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_top_rl);
        // Below Lollipop the header and refresh layout lose their margins and the fade threshold
        // drops from 300 to 200.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout.LayoutParams topLayoutParams = (FrameLayout.LayoutParams) topLayout.getLayoutParams();
            FrameLayout.LayoutParams refreshLayoutParams = (FrameLayout.LayoutParams) refreshLayout.getLayoutParams();
            topLayoutParams.setMargins(0, 0, 0, 0);
            refreshLayoutParams.setMargins(0, 0, 0, 0);
            topLayout.setLayoutParams(topLayoutParams);
            refreshLayout.setLayoutParams(refreshLayoutParams);
            scrollThreshold = 200;
        }

        settingsIcon = (ImageView) rootView.findViewById(R.id.person_fragment_settings_iv);
        titleText = (TextView) rootView.findViewById(R.id.person_fragment_title_tv);
        messageIcon = (ImageView) rootView.findViewById(R.id.person_fragment_message_iv);
        userLogoIcon = (ImageView) rootView.findViewById(R.id.person_fragment_userlogo_iv);
        usernameText = (TextView) rootView.findViewById(R.id.person_fragment_username_tv);
        levelIcon = (ImageView) rootView.findViewById(R.id.person_fragment_level_iv);
        balanceText = (TextView) rootView.findViewById(R.id.person_fragment_balance_tv);
        integralText = (TextView) rootView.findViewById(R.id.person_fragment_integral_tv);
        storeTipText = (TextView) rootView.findViewById(R.id.person_fragment_store_tip_tv);
        rechargeRecyclerView = (RecyclerView) rootView.findViewById(R.id.person_fragment_recharge_recycler_view);

        scrollView = (GradationScrollView) rootView.findViewById(R.id.person_fragment_scrollview);
        // Scroll events go to onScrollChanged, which drives the header fade and allows refresh
        // only at the top.
        scrollView.setScrollViewListener(this);
        RelativeLayout balanceLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_balance_ll);
        LinearLayout integralLayout = (LinearLayout) rootView.findViewById(R.id.person_fragment_integral_ll);
        TextView allOrderText = (TextView) rootView.findViewById(R.id.person_fragment_all_order_tv);
        LinearLayout waitPayMoneyLayout = (LinearLayout) rootView.findViewById(R.id.person_fragment_wait_paymoney_ll);
        LinearLayout waitSendLayout = (LinearLayout) rootView.findViewById(R.id.person_fragment_wait_send_ll);
        LinearLayout sendingLayout = (LinearLayout) rootView.findViewById(R.id.person_fragment_sending_ll);
        LinearLayout evaluateLayout = (LinearLayout) rootView.findViewById(R.id.person_fragment_evaluate_ll);
        TextView rechargeText = (TextView) rootView.findViewById(R.id.person_fragment_recharge_tv);
        RelativeLayout addressLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_address_rl);
        RelativeLayout shareLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_share_rl);
        RelativeLayout couponsLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_coupon_rl);
        RelativeLayout serviceLayout = (RelativeLayout) rootView.findViewById(R.id.person_fragment_service_rl);

        rechargeLayout.setOnClickListener(this);
        userLogoIcon.setOnClickListener(this);
        settingsIcon.setOnClickListener(this);
        messageIcon.setOnClickListener(this);
        balanceLayout.setOnClickListener(this);
        integralLayout.setOnClickListener(this);
        allOrderText.setOnClickListener(this);
        waitPayMoneyLayout.setOnClickListener(this);
        waitSendLayout.setOnClickListener(this);
        sendingLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        rechargeText.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        unLoginLayout.setOnClickListener(this);

        // A pull refreshes the card list every time and the balance only when logged in; each
        // load's callback calls finishRefreshing to stop the spinner.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    loadBalanceInfo();
                }
                loadRechargeInfo();
            }
        });
    }

    /**
     * Builds a fresh horizontal adapter on each call, so a refresh replaces the card list instead
     * of appending to the old one, then fetches the cards and fills the adapter in the callback.
     */
    private void loadRechargeInfo() {
        rechargeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        final RecyclerArrayAdapter adapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                // Every card row uses the same holder type, so viewType is ignored.
                return new StoreCardViewHolder(parent);
            }
        };
        rechargeRecyclerView.setAdapter(adapter);
        // The Converter's transform is the response callback; the cast to RechargeInfo matches the
        // class passed as the last argument.
        MallApi.getStoreCard(getActivity(), new Converter() {
            @Override
            public <T> T transform(T response) {
                rechargeInfo = (RechargeInfo) response;
                // A code of 1 means success; on any other code the list stays empty, but the
                // spinner still stops below.
                if (rechargeInfo.getCode() == 1) {
                    Log.e("code-===", "" + rechargeInfo.getCode());
                    storeTipText.setText(rechargeInfo.getRechargeActiveInfo());
                    // The first card starts selected so the recharge button has a target before
                    // any tap; an empty list skips this.
                    if (!rechargeInfo.getStoreCardList().isEmpty()) {
                        rechargeInfo.getStoreCardList().get(0).setSelected(true);
                    }
                    adapter.addAll(rechargeInfo.getStoreCardList());
                    // A tap clears every flag and selects the tapped position, so exactly one card
                    // stays selected; for example, tapping position 2 of 4 leaves only card 2
                    // marked.
                    adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            for (StoreCardInfo info : rechargeInfo.getStoreCardList()) {
                                info.setSelected(false);
                            }
                            rechargeInfo.getStoreCardList().get(position).setSelected(true);
                            // Clearing before re-adding keeps the list from doubling while every
                            // holder redraws with its new selection state.
                            adapter.clear();
                            adapter.addAll(rechargeInfo.getStoreCardList());
                        }
                    });
                }
                // Runs on every response, success or not, so the refresh animation closes once a
                // reply arrives.
                refreshLayout.finishRefreshing();
                return null;
            }
        }, RechargeInfo.class);
    }

    private void goToLogin() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    // 请求“我的”基本信息
    private void loadBalanceInfo() {
        // On code 1 the callback updates the unread mark on the icon and on the main screen's
        // badge, then the avatar, balance, points, recharge entry, card number and level badge.
        MallApi.getBalance(getActivity(), new Converter() {
            @Override
            public <T> T transform(T response) {
                balanceInfo = (BalanceInfo) response;
                if (balanceInfo.getCode() == 1) {
                    // The unread flag is kept in a field because onScrollChanged re-applies the
                    // message icon on every scroll callback.
                    hasUnreadMessage = balanceInfo.getIsUnReadMsg().equals("1");
                    if (hasUnreadMessage) {
                        messageIcon.setImageResource(R.drawable.message_orange_have_msg);
                        // The tab badge is set through MainActivity.getInstance(), so this
                        // callback expects the main activity to exist.
                        MainActivity.getInstance().setPersonBadge(true);
                    } else {
                        messageIcon.setImageResource(R.drawable.message_orange_icon);
                        MainActivity.getInstance().setPersonBadge(false);
                    }
                    ImageLoader.loadCircleHeadImage(getActivity(), balanceInfo.getPhotoUrl(), userLogoIcon);
                    balanceText.setText(balanceInfo.getBalance());
                    // Besides being shown, the balance text is stored in UserSession.
                    UserSession.setBalance(balanceInfo.getBalance());
                    integralText.setText(balanceInfo.getIntegral());
                    // The recharge entry and its indicator appear only when the store type is "2";
                    // any other value hides both.
                    if (balanceInfo.getStoreType().equals("2")) {
                        rechargeLayout.setVisibility(View.VISIBLE);
                        rechargeIndicator.setVisibility(View.VISIBLE);
                    } else {
                        rechargeLayout.setVisibility(View.GONE);
                        rechargeIndicator.setVisibility(View.GONE);
                    }
                    // The card-number label is written only when a phone is on record; otherwise
                    // the name view keeps its earlier text. The number comes from UserSession, not
                    // from this response.
                    if (!balanceInfo.getPhone().equals("")) {
                        usernameText.setText("(会员卡号)" + UserSession.getMemberCardNum());
                    }
                    // The listener is replaced on each load and reads the balanceInfo field when
                    // tapped, so it opens the latest level URL; an empty URL makes the tap do
                    // nothing.
                    levelIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!balanceInfo.getLevelUrl().equals("")) {
                                getActivity().startActivity(new Intent(getActivity(), CommonWebViewActivity.class)
                                        .putExtra("webview_url", balanceInfo.getLevelUrl())
                                        .putExtra("webview_title", "会员中心"));
                            }
                        }
                    });
                    // Levels 1 to 3 pick a badge drawable; any other level leaves the previous
                    // background in place.
                    switch (Integer.valueOf(balanceInfo.getLevel())) {
                        case 1:
                            levelIcon.setBackgroundResource(R.drawable.level_one);
                            break;
                        case 2:
                            levelIcon.setBackgroundResource(R.drawable.level_two);
                            break;
                        case 3:
                            levelIcon.setBackgroundResource(R.drawable.level_three);
                            break;
                    }
                }
                // As with the card load, the spinner stops whether or not the code was 1.
                refreshLayout.finishRefreshing();
                return null;
            }
        }, BalanceInfo.class);
    }

    /**
     * Listens for the app's login-complete action; LoginReceiver reads the "data" extra to choose
     * the layout.
     */
    private void registerLoginReceiver() {
        loginReceiver = new LoginReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.calmetra.action.LoginComplete");
        getActivity().registerReceiver(loginReceiver, intentFilter);
    }

    /**
     * Called on each scroll of the page, with y as the vertical offset in pixels; it sets refresh
     * state first, then picks one of three header looks.
     */
    @Override
    public void onScrollChanged(GradationScrollView scrollView, int x, int y, int oldx, int oldy) {

        // Pull-to-refresh and over-scroll are on only at the very top, so a drag further down
        // scrolls the page instead of starting a refresh.
        if (y <= 0) {
            refreshLayout.setNestedScrollingEnabled(true);
            refreshLayout.setEnableOverScroll(true);
            refreshLayout.setEnableRefresh(true);
        } else {
            refreshLayout.setNestedScrollingEnabled(false);
            refreshLayout.setEnableOverScroll(false);
            refreshLayout.setEnableRefresh(false);
        }

        // Up to 50 px the header and title are fully transparent, the settings icon is white and
        // the divider is hidden.
        if (y <= 50) {
            topLayout.setBackgroundColor(Color.argb(0, 255, 255, 255));
            titleText.setTextColor(Color.argb(0, 255, 255, 255));
            settingsIcon.setImageResource(R.drawable.settings_white_icon);
            // The message icon is reset in every branch from hasUnreadMessage, so the unread mark
            // survives each header change.
            if (hasUnreadMessage) {
                messageIcon.setImageResource(R.drawable.message_orange_have_msg);
            } else {
                messageIcon.setImageResource(R.drawable.message_orange_icon);
            }
            barLine.setVisibility(View.GONE);
        } else if (y > 50 && y <= scrollThreshold) { //设置背景和字体颜色透明度渐变
            float scale = (float) y / scrollThreshold;
            float alpha = (255 * scale);
            titleText.setTextColor(Color.argb((int) alpha, 1, 24, 28));
            topLayout.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            settingsIcon.setImageResource(R.drawable.settings_white_icon);
            if (hasUnreadMessage) {
                messageIcon.setImageResource(R.drawable.message_orange_have_msg);
            } else {
                messageIcon.setImageResource(R.drawable.message_orange_icon);
            }
        } else { //设置普通颜色
            // Past the threshold the header is opaque white, the title dark, the settings icon
            // orange and the divider shown.
            topLayout.setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleText.setTextColor(Color.argb(255, 1, 24, 28));
            settingsIcon.setImageResource(R.drawable.settings_orange_icon);
            if (hasUnreadMessage) {
                messageIcon.setImageResource(R.drawable.message_orange_have_msg);
            } else {
                messageIcon.setImageResource(R.drawable.message_orange_icon);
            }
            barLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on the clicked view's id; most entries check the login flag first and send
     * logged-out users to LoginActivity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.person_fragment_userlogo_iv: // 用户头像
                startActivity(new Intent(getActivity(), UserInfoActivity.class));
                break;
            // The logged-out banner always leads to login.
            case R.id.user_un_login_layout:  // 还没登录
                goToLogin();
                break;
            case R.id.person_fragment_balance_ll: // 余额
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    // Until a balance response has arrived, the tap does nothing.
                    if (balanceInfo == null) {
                        break;
                    }
                    Intent balanceIntent = new Intent(getActivity(), BalanceDetailActivity.class);
                    // The balance screen gets the store-card response under "balance_info" plus
                    // the balance string, while the points screen gets the balance response under
                    // the same key.
                    balanceIntent.putExtra("balance_info", rechargeInfo);
                    balanceIntent.putExtra("balance_money", balanceInfo.getBalance());
                    startActivity(balanceIntent);
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_integral_ll: // 积分
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    Intent jmIntent = new Intent(getActivity(), IntegralDetailActivity.class);
                    // balanceInfo is passed as it stands, even before any response has set it.
                    jmIntent.putExtra("balance_info", balanceInfo);
                    startActivity(jmIntent);
                } else {
                    goToLogin();
                }
                break;
            // No login check here; loadBalanceInfo shows or hides this entry according to the
            // store type.
            case R.id.person_fragment_recheck_layout: // 会员卡密码验证
                // The dialog hands the entered password to onSubmit, which checks it with the
                // server.
                DialogHelper.showPasswordDialog(getActivity(), "会员卡密码验证", "取消", "", false, new DialogInputCallback() {
                    @Override public void onSubmit(Object data, final Dialog dialog ,final EditText view) {
                        MallApi.againTradePwd(getActivity(), data.toString(), new Converter() {
                            @Override
                            public <T> T transform(T result) {
                                Response response = (Response) result;
                                // On success the dialog closes and the figures reload. On failure
                                // the field is refocused, the keyboard is raised after a 500 ms
                                // delay on a Timer thread, and the dialog is shown again.
                                if (response.getCode() == 1) {
                                    dialog.dismiss();
                                    loadBalanceInfo();
                                } else {
                                      view.setFocusable(true);
                                      view.setFocusableInTouchMode(true);
                                      view.requestFocus();
                                      new Timer().schedule(new TimerTask() {
                                       @Override public void run() {
                                       InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                       inputManager.showSoftInput(view, 0);
                                       }
                                      }, 500);
                                    dialog.show();
                                }
                                // The server's message is toasted in both cases.
                                ToastUtils.showShortToast(response.getMsg());
                                return null;
                            }
                        }, Response.class);
                    }
                });
                break;
            case R.id.person_fragment_all_order_tv: // 全部订单
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    // The order screen takes its starting tab from "all_order_Id": -1 here for all
                    // orders, and 0 to 3 in the next cases for the status filters each case is
                    // labelled with.
                    startActivity(new Intent(getActivity(), AllOrderActivity.class).putExtra("all_order_Id", -1));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_wait_paymoney_ll: // 待付款订单
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), AllOrderActivity.class).putExtra("all_order_Id", 0));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_wait_send_ll: // 待发货订单
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), AllOrderActivity.class).putExtra("all_order_Id", 1));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_sending_ll: // 配送中订单
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), AllOrderActivity.class).putExtra("all_order_Id", 2));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_evaluate_ll: // 待评价订单
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), AllOrderActivity.class).putExtra("all_order_Id", 3));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_recharge_tv: // 立即充值
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    // Nothing happens until store cards have loaded; the loop opens the detail
                    // screen for the first selected card and stops, and with none selected the tap
                    // does nothing.
                    if (rechargeInfo == null || rechargeInfo.getStoreCardList() == null) {
                        break;
                    }
                    for (StoreCardInfo info : rechargeInfo.getStoreCardList()) {
                        if (info.isSelected()) {
                            Intent intent = new Intent(getActivity(), ChargeDetailActivity.class);
                            intent.putExtra("store_card_info", info);
                            startActivity(intent);
                            break;
                        }
                    }
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_address_rl: // 收货地址
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), AddressListActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_share_rl: // 分享
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), GoodsShareActivity.class));
                } else {
                    goToLogin();
                }
                break;
            case R.id.person_fragment_coupon_rl: // 优惠券
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), MyCouponsActivity.class));
                } else {
                    goToLogin();
                }
                break;
            // Customer service and settings open without a login check.
            case R.id.person_fragment_service_rl: // 客户服务
                startActivity(new Intent(getActivity(), CustomerServiceCenteActivity.class));
                break;
            case R.id.person_fragment_settings_iv: // 通用设置
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.person_fragment_message_layout: //点击FrameLayout也会进入信息中心
            case R.id.person_fragment_message_iv: // 信息中心
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(getActivity(), MessageCenterActivity.class));
                } else {
                    goToLogin();
                }
                break;
        }
    }

    /**
     * Unregisters the receiver at most once, then clears the static instance before the base
     * teardown.
     */
    @Override
    public void onDestroy() {
        if (loginReceiver != null) {
            getActivity().unregisterReceiver(loginReceiver);
            loginReceiver = null;
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * When the tab is shown again, the layout is chosen again from the saved flag and, if logged
     * in, the figures reload; unlike the other logged-out paths, this one does not reset the
     * figures to dashes.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            if (SpUtil.getBoolean("is_already_logined", false)) {
                loginLayout.setVisibility(View.VISIBLE);
                unLoginLayout.setVisibility(View.GONE);
                loadBalanceInfo();
            } else {
                loginLayout.setVisibility(View.GONE);
                unLoginLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reloads the figures on resume only when the main screen's bottom bar is at tab position 3;
     * the position is also logged.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("===", "" + MainActivity.getInstance().bottomBar.getCurrentTabPosition());
        if (MainActivity.getInstance().bottomBar.getCurrentTabPosition() == 3) {
            loadBalanceInfo();
        }
    }

    /**
     * Switches layouts on each login-complete broadcast: a "data" extra of "login" shows the
     * logged-in layout and reloads, and any other value shows the logged-out layout with dashed
     * figures.
     */
    private class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String data = intent.getStringExtra("data");
            if (data.equals("login")) {
                loginLayout.setVisibility(View.VISIBLE);
                unLoginLayout.setVisibility(View.GONE);
                loadBalanceInfo();
            } else {
                loginLayout.setVisibility(View.GONE);
                unLoginLayout.setVisibility(View.VISIBLE);
                balanceText.setText("—");
                integralText.setText("—");
            }
        }
    }
}
