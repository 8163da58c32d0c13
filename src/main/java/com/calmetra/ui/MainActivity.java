/*
 * Runs the app's four-tab home screen, switching fragments in one content container, and handles
 * session restore, chat setup, badges, launch ads and logout. Tab changes hide the outgoing
 * fragment and show or add the incoming one, while fragments pushed by showFragment sit on the
 * back stack and are popped before tab changes. When the saved login flag is set, onCreate
 * restores chat and re-logs in; chat setup registers two receivers and a connection listener that
 * onDestroy removes. Kick-out and close messages end in logout2, and a static instance lets other
 * screens call back in.
 */
package com.calmetra.ui;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;
import com.calmetra.R;
import com.calmetra.app.AppConfig;
import com.calmetra.c.UserSession;
import com.calmetra.chart.ChatActivity;
import com.calmetra.d.ApiClient;
import com.calmetra.d.ConfirmCallback;
import com.calmetra.d.FileDownloader;
import com.calmetra.d.ResponseCallback;
import com.calmetra.e.CacheUtil;
import com.calmetra.e.DensityUtil;
import com.calmetra.e.DialogUtils;
import com.calmetra.e.NotificationHelper;
import com.calmetra.e.PrefUtils;
import com.calmetra.e.ToastUtil;
import com.calmetra.e.ToastUtils;
import com.calmetra.model.HomeAdInfo;
import com.calmetra.model.LoadingAdInfo;
import com.calmetra.model.LoginInfo;
import com.calmetra.model.MessageUnreadCountInfo;
import com.calmetra.model.Response;
import com.calmetra.model.UpdateInfo;
import com.calmetra.ui.fragment.FastDeliveryFragment;
import com.calmetra.ui.fragment.MainFragment;
import com.calmetra.ui.fragment.PersonFragment;
import com.calmetra.ui.fragment.ShopCartFragment;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.ui.personview.GetLoginPwdActivity;
import com.calmetra.ui.personview.MessageCenterActivity;
import com.calmetra.ui.personview.PersonMessageActivity;

import java.io.File;

/**
 * The bar calls back into onTabSelected and onTabUnselected. The positions used in those switches,
 * in selectTab and in onKeyDown are the item order set in initBottomNavigation.
 */
public class MainActivity extends BaseActivity implements BottomNavigationBar.OnTabSelectedListener {
    private MainFragment mainFragment;
    private FastDeliveryFragment fastDeliveryFragment;
    private ShopCartFragment shopCartFragment;
    private PersonFragment personFragment;
    private BottomNavigationBar bottomNavigationBar;
    /**
     * Badge items attached to the cart and personal tabs in initBottomNavigation. setShopCartCount
     * and setPersonBadge change them later, so they must exist before either is called.
     */
    private com.ashokvarma.bottomnavigation.a_2 shopCartBadge;
    private com.ashokvarma.bottomnavigation.a_2 personBadge;
    private NewMessageBroadcastReceiver newMessageReceiver;
    /**
     * Value of the "OpenAd" extra on the launching intent. When it is non-null the home ad is
     * turned off. The launch-ad branches act only when it equals "OpenAd", and set it to null once
     * a known openType from 0 to 4 is handled, so the same ad is not acted on twice.
     */
    String openAd;
    /**
     * Intent action saved in onCreate and onNewIntent. onResume acts on "MessageCenter" or
     * "chatMessageCenter" and then sets it to an empty string, so a later resume does not repeat
     * the navigation.
     */
    private String action;
    /**
     * Set to false in onCreate when the activity was started with the OpenAd extra, so showHomeAd
     * makes no request for that launch.
     */
    private boolean homeAdEnabled = true;
    /**
     * True until handleOpenAd runs on the first window focus change, or until onResume handles a
     * message-center launch. Either path clears it, so the launch ad is handled at most once per
     * activity instance.
     */
    private boolean openAdPending = true;
    /**
     * Ensures that showLoadingAd is requested only once per activity instance, on the first window
     * focus change.
     */
    private boolean loadingAdPending = true;

    /**
     * Set only after the server confirms the session in initChatListeners. When it is non-null it
     * has been added to the chat manager, and onDestroy removes it.
     */
    private ConnectionListener connectionListener;

    /**
     * Set in onCreate and cleared in onDestroy. Because it is static, callers outside the
     * activity's lifetime get null. Several methods here also reach the activity through it
     * instead of through this.
     */
    public static MainActivity instance = null;
    //获得当前activity的实例
    public static MainActivity getInstance() {
        return instance;
    }

    // 运行时权限
    private void requestPermissions() {
        // If any one of the four permissions is missing, all four are requested together under
        // code 727, which onRequestPermissionsResult matches. When all four are already granted,
        // no request is made.
        if (ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(MainActivity.this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.RECORD_AUDIO,
                            Manifest.permission.CAMERA,
                            Manifest.permission.READ_CONTACTS}, 727);
        }
    }

    /**
     * Builds the two badges and the bar with four icon-only items, registers this activity as the
     * tab listener, and then adds the home fragment directly so the first tab has content from the
     * start.
     */
    private void initBottomNavigation() {
        shopCartBadge = new com.ashokvarma.bottomnavigation.a_2()
                .a(2)
                .f();

        personBadge = new com.ashokvarma.bottomnavigation.a_2()
                .a(2)
                .f();

        bottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bottom_navigation_bar);

        bottomNavigationBar
                .a(1);
        bottomNavigationBar
                .b(1);

        // Items are added in tab order 0 to 3: home, fast delivery, cart and personal. The cart
        // and personal items carry the badges. Reordering the items means updating every position
        // switch in this class.
        bottomNavigationBar
                .addItem(new BottomNavigationItem(R.drawable.activity_home, ""))
                .addItem(new BottomNavigationItem(R.drawable.activity_fast_delivery, ""))
                .addItem(new BottomNavigationItem(R.drawable.activity_shopcart, "").setBadgeItem(shopCartBadge))
                .addItem(new BottomNavigationItem(R.drawable.activity_person, "").setBadgeItem(personBadge))
                .c(R.color.activity_main_color)
                .e(0)
                .d(android.R.color.darker_gray)
                .a();
        bottomNavigationBar.setTabSelectedListener(this);

        // The home fragment is added here rather than through onTabSelected. Storing it in
        // mainFragment makes a later selection of tab 0 find it already added, so it is shown and
        // not added a second time.
        addMainFragment();
    }

    /**
     * A plain add with no back-stack entry. Because of this, back presses never remove the home
     * fragment; they only pop fragments pushed by showFragment.
     */
    private void addMainFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        mainFragment = new MainFragment();
        transaction.add(R.id.content, mainFragment);
        transaction.commit();
    }

    // 免登录
    private void autoLogin() {
        // Re-logs in with the stored credentials. A password exactly 32 characters long is sent as
        // is; any other length first goes through DensityUtil.encryptPassword. For example, a
        // 10-character stored password is encrypted, while a 32-character one is passed through
        // unchanged.
        String userName = UserSession.getUsername();
        String pwd = UserSession.getPassword();
        if (pwd.length() != 32) {
            pwd = DensityUtil.encryptPassword(pwd);
        }
        // If either the username or the password is empty, the method returns without a network
        // call.
        if (userName.equals("") || pwd.equals("")) {
            return;
        }
        ApiClient.login(this, userName, pwd, false, new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                LoginInfo data = (LoginInfo) response;
                // Code 1 means the login succeeded: push is resumed if it was stopped, and the
                // device is registered with the user id, model, OS release, product and push
                // registration id. Any other code runs the full logout2 sequence and opens the
                // login screen.
                if (data.getCode() == 1) {
                    if(JPushInterface.isPushStopped(getApplicationContext())){
                        JPushInterface.resumePush(getApplicationContext());
                    }
                    // The device registration response is not inspected; its callback returns null
                    // and does nothing.
                    ApiClient.registerDevice(MainActivity.this,
                            UserSession.getUserId(),
                            android.os.Build.MODEL,
                            "Android",
                            android.os.Build.VERSION.RELEASE,
                            android.os.Build.PRODUCT,
                            JPushInterface.getRegistrationID(getApplicationContext()),
                            new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T response) {
                            return null;
                        }
                    }, Response.class);
                } else {
                    logout2();
                }
                return null;
            }
        }, LoginInfo.class);
    }

    // 检查更新
    private void checkUpdate() {
        // Sends the installed version code. A dialog appears only for code 1 with a non-empty URL,
        // and the whole response is passed to DialogUtils.showUpdateDialog. A null or empty URL
        // shows nothing.
        ApiClient.getUpdateInfo(this, DensityUtil.getVersionCode(), new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                UpdateInfo data = (UpdateInfo) response;
                if (data.getCode() == 1) {
                    if (data.getUrl() != null && !data.getUrl().equals("")) {
                        DialogUtils.showUpdateDialog(MainActivity.this,  data);
                    }
                }
                return null;
            }
        }, UpdateInfo.class);
    }

    /**
     * Chat setup runs only after the server confirms the session with code 1. When both stored
     * chat credentials are empty, it logs in to chat with the user id and a password made of a
     * fixed prefix plus that id, and saves both on success. The receivers and the connection
     * listener are registered whether or not a chat login was needed.
     */
    private void initChatListeners() {
        ApiClient.checkSession(this, new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                Response r = (Response) response;
                if (r.getCode() == 1) {
                    String emUserName = PrefUtils.get("emUserName", "");
                    String emPassword = PrefUtils.get("emPassword", "");
                    if (emUserName.equals("") && emPassword.equals("")) {
                        EMChatManager.getInstance().login(UserSession.getUserId(), "EM_PASSWORD_PREFIX" + UserSession.getUserId(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                ToastUtils.show(MainActivity.this, "环信登陆成功");
                                PrefUtils.put("emUserName", UserSession.getUserId());
                                PrefUtils.put("emPassword", "EM_PASSWORD_PREFIX" + UserSession.getUserId());
                                // Loading groups and conversations runs on a new background
                                // thread, so the success callback returns without waiting for
                                // them.
                                new Thread(new Runnable() {
                                    public void run() {
                                        EMGroupManager.getInstance().loadAllGroups();
                                        EMChatManager.getInstance().loadAllConversations();
                                    }
                                }).start();
                            }

                            @Override
                            public void onError(int i, String s) {
                                ToastUtils.show(MainActivity.this, "ChatError:" + s);
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                    }
                    //注册一个接收消息的BroadcastReceiver
                    MainActivity.this.newMessageReceiver = new NewMessageBroadcastReceiver();
                    // Both receivers are registered with priority 3, and each calls
                    // abortBroadcast. For an ordered broadcast, this keeps lower-priority
                    // receivers for the same action from getting the message.
                    IntentFilter newMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
                    newMessageIntentFilter.setPriority(3);
                    MainActivity.this.registerReceiver(MainActivity.this.newMessageReceiver, newMessageIntentFilter);
                    // 注册一个ack回执消息的BroadcastReceiver
                    IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager.getInstance().getAckMessageBroadcastAction());
                    ackMessageIntentFilter.setPriority(3);
                    // ackMessageReceiver is a field initialized with the instance, so it already
                    // exists here even though it is declared near the end of the class.
                    registerReceiver(ackMessageReceiver, ackMessageIntentFilter);

                    //注册一个监听连接状态的listener
                    MainActivity.this.connectionListener = new ConnectionListener();
                    EMChatManager.getInstance().addConnectionListener(connectionListener);
                    // Called last, after both receivers and the connection listener are in place.
                    EMChat.getInstance().setAppInited();
                }
                return null;
            }
        }, Response.class);
    }


    /**
     * Runs only when the saved login flag is set. The server count is used only for code 1 and is
     * otherwise 0; the chat SDK's unread count is added to it. For example, 2 server messages plus
     * 3 chat messages gives a personal badge of 5, and a failed request with 3 chat messages gives
     * 3.
     */
    private void refreshUnreadCount() {
        if (PrefUtils.get("is_already_login", false)) {
            ApiClient.getUnreadCount(this, new ResponseCallback() {
                @Override
                public <T> T onResponse(T response) {
                    MessageUnreadCountInfo data = (MessageUnreadCountInfo) response;
                    int imCount = 0;
                    if (data.getCode() == 1) {
                        imCount = data.getCnt();
                    }
                    int totalCount = imCount + EMChatManager.getInstance().getUnreadMsgsCount();
                    setPersonBadge(totalCount);
                    return null;
                }
            }, MessageUnreadCountInfo.class);
        }
    }

    // 向服务器发起注销请求
    private void clearServerSession() {
        // Sends the server logout request. logout2 clears local state right after calling this
        // without waiting, and nothing depends on the response code.
        ApiClient.logout(this, new ResponseCallback() {
            @Override
            public <T> T onResponse(T response) {
                Response data = (Response) response;
                if (data.getCode() == 1) {

                }
                return null;
            }
        }, Response.class);
    }

    /**
     * Static flag for the double back-press exit. It is true during the 2-second window after the
     * first back press on the home tab.
     */
    private static boolean exitPending = false;

    /**
     * Resets exitPending when the delayed message arrives. The handler and flag are static, so
     * they are shared by every MainActivity instance.
     */
    private static Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };

    /**
     * The first press sets the flag, shows a toast and schedules a reset in 2000 ms; a press while
     * the flag is set finishes the activity. For example, presses at 0 ms and 1500 ms exit, while
     * presses at 0 ms and 2500 ms show the toast twice.
     */
    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtil.show("再按一次后退键退出廊坊通");
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    public View getTabView(int idx) {
        return bottomNavigationBar.h(idx);
    }

    /**
     * Creates the tab's fragment lazily, then shows it if it is already added or adds it to the
     * content container. Because onTabUnselected only hides fragments, each tab keeps its fragment
     * and state across switches instead of being recreated.
     */
    @Override
    public void onTabSelected(int position) {
        //当选中Tab时,更换Container内容显示为指定Fragment
        final FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0:
                if (this.mainFragment == null) {
                    this.mainFragment = new MainFragment();
                }
                if (this.mainFragment.isAdded()) {
                    transaction.show(this.mainFragment);
                } else {
                    transaction.add(R.id.content, this.mainFragment);
                }
                break;
            case 1:
                if (this.fastDeliveryFragment == null) {
                    this.fastDeliveryFragment = new FastDeliveryFragment();
                }
                if (this.fastDeliveryFragment.isAdded()) {
                    transaction.show(this.fastDeliveryFragment);
                } else {
                    transaction.add(R.id.content, this.fastDeliveryFragment);
                }
                break;
            case 2:
                if (this.shopCartFragment == null) {
                    this.shopCartFragment = new ShopCartFragment();
                }
                if (this.shopCartFragment.isAdded()) {
                    transaction.show(this.shopCartFragment);
                } else {
                    transaction.add(R.id.content, this.shopCartFragment);
                }
                break;
            case 3:
                if (this.personFragment == null) {
                    this.personFragment = new PersonFragment();
                }
                if (this.personFragment.isAdded()) {
                    transaction.show(this.personFragment);
                } else {
                    transaction.add(R.id.content, this.personFragment);
                }
                break;
            default:
                break;
        }
        // commitAllowingStateLoss lets a tab switch complete even after the activity state has
        // been saved, at the cost of the change not being kept if the state is later restored.
        transaction.commitAllowingStateLoss();
        // A fragment pushed by showFragment would otherwise stay over the new tab, so one
        // back-stack entry is popped in a runnable posted with a 50 ms delay after this
        // transaction is committed.
        if (fragmentManager.getBackStackEntryCount() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.popBackStack();
                }
            }, 50);
        }
    }

    /**
     * Hides the outgoing tab's fragment. A null field means that tab was never opened, so there is
     * nothing to hide.
     */
    @Override
    public void onTabUnselected(int pos) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        switch (pos) {
            case 0:
                if (this.mainFragment != null) {
                    transaction.hide(this.mainFragment);
                }
                break;
            case 1:
                if (this.fastDeliveryFragment != null) {
                    transaction.hide(this.fastDeliveryFragment);
                }
                break;
            case 2:
                if (this.shopCartFragment != null) {
                    transaction.hide(this.shopCartFragment);
                }
                break;
            case 3:
                if (this.personFragment != null) {
                    transaction.hide(this.personFragment);
                }
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Pops the current top entry immediately, then adds the fragment to the content container as a
     * new back-stack entry. Repeated calls therefore replace the pushed entry instead of piling
     * up. Back presses and tab switches pop it.
     */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        fm.popBackStackImmediate();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.content, fragment)
                .addToBackStack(null)
                .show(fragment)
                .commit();
    }

    /**
     * Removes the fragment with the close transition. The removal is not put on the back stack, so
     * back cannot restore the fragment.
     */
    public void removeFragment(Fragment fragment) {
        getFragmentManager().beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .remove(fragment).commit();
    }

    @Override
    public void onTabReselected(int i) {

    }

    /**
     * Switches tabs from code; ad handling, back handling and message-center launches use it. A
     * pushed fragment is popped 50 ms later, the position is passed to the bar, and the loading
     * indicator is dismissed.
     */
    public void selectTab (int position) {
        final FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    fragmentManager.popBackStack();
                }
            }, 50);
        }
        bottomNavigationBar.g(position);
        dismissLoading();
    }

    /**
     * Positive counts and non-positive counts take separate badge paths. The "shop_cart_count"
     * preference gets the count, or 0 for zero or negative values, because incrementShopCart and
     * decrementShopCart read it rather than the badge.
     */
    public void setShopCartCount (int count) {
        if (count > 0) {
            shopCartBadge.a("" + count).a(true);
            PrefUtils.put("shop_cart_count", count);
        } else {
            shopCartBadge.f();
            PrefUtils.put("shop_cart_count", 0);
        }
    }

    /**
     * The tip is recorded as shown before the dialog opens, so it counts as shown even if the user
     * dismisses it. A response of 0 opens the password screen with the set-login-password title.
     */
    void showPasswordSetDialog () {
        UserSession.setPasswordTipShown(true);
        DialogUtils.showConfirmDialog(this, "系统提示",
                "可到我的-密码管理中进行密码设置", "取消", "设置登录密码", true, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object response) {
                        int action = (int) response;
                        if (action == 0) {
                            startActivity(new Intent(MainActivity.this, GetLoginPwdActivity.class)
                                    .putExtra("title", "设置登录密码"));
                        }
                    }
                });
    }

    /**
     * Works like setShopCartCount but stores nothing, so the count is recomputed by
     * refreshUnreadCount instead of being read back.
     */
    public void setPersonBadge (int numMsg) {
        if (numMsg > 0) {
            personBadge.a("" + numMsg).a(true);
        } else {
            personBadge.f();
        }
    }

    /**
     * Both the update check and the home ad need the network. When offline, neither is tried, and
     * this method does not retry later.
     */
    public void checkNetworkAndInit () {
        if (DensityUtil.isNetworkAvailable(this)) {
            checkUpdate();
            showHomeAd();
        }
    }

    /**
     * Acts on the launch-ad settings that showLoadingAd stored on an earlier start. openType 0
     * does nothing; 1 opens a web view whose title and URL come from comStr split at '$'; 2 opens
     * the same web view with a fixed product-details title; 3 uses comStr as a product id; 4
     * stores comStr in AppConfig.pendingComStr and switches to tab 1. Any other type leaves openAd
     * set.
     */
    public void handleOpenAd() {
        openAdPending = false;
        if (this.openAd != null) {
            if (openAd.equals("OpenAd")) {
                if (PrefUtils.get("openType", "").equals("0")) {
                    openAd = null;
                } else if (PrefUtils.get("openType", "").equals("1")) {
                    openAd = null;
                    String comStr = PrefUtils.get("comStr", "");
                    // The '$' is escaped because split takes a regular expression, in which a bare
                    // $ matches the end of the input. For example, "A$B" splits into ["A", "B"],
                    // giving title "A" and URL "B".
                    String [] arrComStr = comStr.split("\\$");
                    String url = arrComStr[1];//跳转链接
                    Log.e("============", url);
                    String title = arrComStr[0];//标题
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("webview_title", title);
                    intent.putExtra("webview_url", url);
                    startActivity(intent);
                } else if (PrefUtils.get("openType", "").equals("2")) {
                    openAd = null;
                    String comStr = PrefUtils.get("comStr", "");
                    String [] arrComStr = comStr.split("\\$");
                    String title = "产品详情";
                    String url = arrComStr[1];//跳转链接
                    Intent intent = new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("webview_title", title);
                    intent.putExtra("webview_url", url);
                    startActivity(intent);
                } else if (PrefUtils.get("openType", "").equals("3")) {
                    openAd = null;
                    String good_id = PrefUtils.get("comStr", "");
                    Intent intent = new Intent(this, GoodDetailActivity.class);
                    intent.putExtra("good_detail_id", good_id);
                    intent.putExtra("good_detail_flash_open", "");
                    startActivity(intent);
                } else if (PrefUtils.get("openType", "").equals("4")) {
                    openAd = null;
                    // For type 4, comStr is handed over through the static AppConfig field before
                    // tab 1 (fast delivery) is selected.
                    AppConfig.pendingComStr = PrefUtils.get("comStr", "");
                    MainActivity instance = MainActivity.getInstance();
                    instance.selectTab(1);
                }
            }
        }
    }

    /**
     * Starts from the stored count, not from the badge. For example, a stored 4 becomes 5, and
     * setShopCartCount writes the 5 back.
     */
    public void incrementShopCart () {
        int unreadMsgCountTotal = PrefUtils.get("shop_cart_count", 0);
        setShopCartCount(unreadMsgCountTotal + 1);
    }

    public void decrementShopCart () {
        int unreadMsgCountTotal = PrefUtils.get("shop_cart_count", 0);
        // Clamped so the count never goes below 0: a stored 3 becomes 2, and a stored 0 stays 0.
        unreadMsgCountTotal = unreadMsgCountTotal > 0 ? unreadMsgCountTotal - 1 : 0;
        setShopCartCount(unreadMsgCountTotal);
    }

    /**
     * Public entry point that runs the same session check and chat setup that onCreate runs for a
     * saved login.
     */
    public void initChatSession() {
        initChatListeners();
    }

    /**
     * Fetches the launch ad for a later start; nothing is displayed now. On code 1, the time,
     * cached image path, isShow flag, comStr and type go to preferences, which handleOpenAd and
     * onResume read. Unless isShow is "0", the image is downloaded to the cache directory as the
     * ad name plus ".jpg".
     */
    public void showLoadingAd () {
        ApiClient.getLoadingAd(this, new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T response) {
                        LoadingAdInfo data = (LoadingAdInfo) response;
                        if (data != null && data.getCode() == 1) {
                            PrefUtils.put("openAdTime", data.getTime());
                            PrefUtils.put("openAdName", CacheUtil.getCacheDir() + data.getAdName() + ".jpg");
                            PrefUtils.put("openAdIsShow", data.getIsShow());
                            PrefUtils.put("comStr", data.getComStr());
                            PrefUtils.put("openType", data.getType());
                            if (!data.getIsShow().equals("0")) {
                                final String adName = CacheUtil.getCacheDir() + data.getAdName() + ".jpg";
                                File file = new File(adName);
                                // An existing file with the same name is reused, so a changed
                                // image published under the same ad name is not downloaded again.
                                if (file == null || !file.isFile() || !file.exists()){
                                    CacheUtil.ensureDirectory(new File(CacheUtil.getCacheDir()));
                                    FileDownloader.getInstance().download(data.getAdUrl(), adName, new ConfirmCallback() {
                                        @Override
                                        public void onConfirm(Object response) {
                                            if ((int) response == 1) {

                                            }
                                        }
                                    });
                                }
                            }
                        }
                        return null;
                    }
                }, LoadingAdInfo.class);
    }

    /**
     * Shows the home ad at most once per interval for the same URL. When the URL matches the last
     * one shown, the minutes since then must reach intervalTime. For example, with an interval of
     * 30 and the same URL shown 20 minutes ago, no dialog appears; a different URL always shows.
     * The time and URL are saved before the dialog opens.
     */
    public void showHomeAd() {
        if (homeAdEnabled) {
            ApiClient.getHomeAd(this, new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T response) {
                            final HomeAdInfo ad = (HomeAdInfo) response;
                            if (ad != null) {
                                if (ad.getAdUrl() != null && !ad.getAdUrl().equals("")) {
                                    if (PrefUtils.get(PrefUtils.lastAdUrlKey, "").equals(ad.getAdUrl())) {
                                        long lastAdTime = PrefUtils.get(PrefUtils.lastAdTimeKey, 0L);
                                        long currentTime = System.currentTimeMillis();
                                        // Integer division truncates, so 119 seconds counts as 1
                                        // minute.
                                        long diffMinutes = (currentTime - lastAdTime) / 1000 / 60;
                                        if (diffMinutes < Long.parseLong(ad.getIntervalTime())) {
                                            return null;
                                        }
                                    }
                                    PrefUtils.put(PrefUtils.lastAdTimeKey, System.currentTimeMillis());
                                    PrefUtils.put(PrefUtils.lastAdUrlKey, ad.getAdUrl());

                                    // Confirming the dialog maps the ad's type to the same targets
                                    // as the launch-ad types in handleOpenAd. Here type and comStr
                                    // come from this response instead of from preferences.
                                    DialogUtils.showAdDialog(MainActivity.this, ad.getAdUrl(), new ConfirmCallback() {
                                        @Override
                                        public void onConfirm(Object response) {
                                            // 广告类型：1、2打开网页，3打开商品详情页，4切换到第二个标签页
                                            if (!ad.getType().equals("0")) {
                                                if (ad.getType().equals("1")) {
                                                    String comStr = ad.getComStr();
                                                    String [] arrComStr = comStr.split("\\$");
                                                    String url = arrComStr[1];//跳转链接
                                                    String title = arrComStr[0];//标题
                                                    Intent intent = new Intent(MainActivity.this, CommonWebViewActivity.class);
                                                    intent.putExtra("webview_title", title);
                                                    intent.putExtra("webview_url", url);
                                                    startActivity(intent);
                                                } else if (ad.getType().equals("2")) {
                                                    String comStr = ad.getComStr();
                                                    String [] arrComStr = comStr.split("\\$");
                                                    String title = "产品详情";
                                                    String url = arrComStr[1];//跳转链接
                                                    Intent intent = new Intent(MainActivity.this, CommonWebViewActivity.class);
                                                    intent.putExtra("webview_title", title);
                                                    intent.putExtra("webview_url", url);
                                                    startActivity(intent);
                                                } else if (ad.getType().equals("3")) {
                                                    String good_id = ad.getComStr();
                                                    Intent intent = new Intent(MainActivity.this, GoodDetailActivity.class);
                                                    intent.putExtra("good_detail_id", good_id);
                                                    intent.putExtra("good_detail_flash_open", "");
                                                    startActivity(intent);
                                                } else if (ad.getType().equals("4")) {
                                                    AppConfig.pendingComStr = ad.getComStr();
                                                    MainActivity instance = MainActivity.getInstance();
                                                    instance.selectTab(1);
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                            return null;
                        }
                    }, HomeAdInfo.class);
        }
    }

    /**
     * Steps in order: the server logout request, clearing the local session, chat logout, deleting
     * local chat conversations, stopping push, resetting both badges, opening the login screen,
     * and broadcasting the LoginComplete action with data "logout" so other components can react.
     */
    public void logout2() {
        clearServerSession();
        UserSession.clear();
        //退出环信
        EMChatManager.getInstance().logout();
        //清除数据库
        EMChatManager.getInstance().deleteAllConversation();
        JPushInterface.stopPush(this);
        // Reset badges
        MainActivity.getInstance().setShopCartCount(0);
        MainActivity.getInstance().setPersonBadge(0);
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        // 广播退出登录
        Intent i = new Intent();
        i.setAction("com.calmetra.action.LoginComplete");
        i.putExtra("data", "logout");
        sendBroadcast(i);
    }

    /**
     * Request codes 1000, 2000 and 3000 are forwarded to the personal fragment through its static
     * getInstance. Every result, forwarded or not, is also passed to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode)
        {
            case 1000:
            case 2000:
            case 3000:
                PersonFragment personFragment = PersonFragment.getInstance();
                personFragment.onActivityResult(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // instance is assigned before any setup, so code reached during setup through getInstance
        // finds this activity.
        instance = this;
        Intent intent = getIntent();
        openAd = intent.getStringExtra("OpenAd");
        if (openAd != null) {
            homeAdEnabled = false;
        }
        this.action = getIntent().getAction();

        // The layout must be set before initBottomNavigation looks up the bar by its id.
        setContentView(R.layout.activity_main);
        initBottomNavigation();

        // Chat setup and auto-login run only when the saved login flag is set. The update check
        // and home ad run afterwards in either case, provided the network is up.
        if (PrefUtils.get("is_already_login", false)) {
            initChatListeners();
            autoLogin();
        }
        checkNetworkAndInit();

        // 运行时权限
        requestPermissions();
    }

    @Override
    protected void onDestroy() {
        // 清空当前activity的实例
        super.onDestroy();
        instance = null;
        AppConfig.foreground = false;

        // Each unregister is wrapped because the receivers exist only if chat setup got a code-1
        // session check. Unregistering a receiver that was never registered throws, and the empty
        // catch ignores that.
        try {
            unregisterReceiver(this.newMessageReceiver);
        } catch (Exception e) {
        }
        try {
            unregisterReceiver(this.ackMessageReceiver);
        } catch (Exception e) {
        }
        // The listener is removed only if it was created and added, which the non-null check
        // shows.
        if (this.connectionListener != null) {
            EMChatManager.getInstance().removeConnectionListener(this.connectionListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. With a pushed fragment, it is popped 50 ms later; on the home
        // tab, the double-press exit starts; on any other tab, the home tab is selected. Other
        // keys go to the superclass.
        boolean consumed = false;
        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                final FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager.getBackStackEntryCount() > 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fragmentManager.popBackStack();
                        }
                    }, 50);
                } else {
                    if (bottomNavigationBar.getCurrentSelectedPosition() == 0) {
                        handleBackPress();
                    } else {
                        selectTab(0);
                    }
                }
                consumed = true;
                break;
            default:
                consumed = super.onKeyDown(keyCode, event);
                break;
        }
        return consumed;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the action is kept for onResume. getIntent still returns the original launch intent
        // because setIntent is not called.
        this.action = intent.getAction();
        super.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 727) {
            // The settings prompt appears only when at least four results came back and one of the
            // first four was denied. An empty result array from a cancelled request shows nothing.
            if (grantResults.length > 3 && (grantResults[0] != PackageManager.PERMISSION_GRANTED
                    || grantResults[1] != PackageManager.PERMISSION_GRANTED
                    || grantResults[2] != PackageManager.PERMISSION_GRANTED
                    || grantResults[3] != PackageManager.PERMISSION_GRANTED)) {
                DialogUtils.showConfirmDialog(MainActivity.this, "", "请开启相应权限，否则部分功能不能使用", "", "进入设置", false, new ConfirmCallback() {
                    @Override
                    public void onConfirm(Object response) {
                        int action = (int) response;
                        // Any response other than 1 opens the system settings screen.
                        if (action != 1) {
                            Intent intent = new Intent("android.settings.SETTINGS");
                            startActivity(intent);
                        }
                    }
                });
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The foreground flag is set on every resume and cleared in onStop and onDestroy.
        AppConfig.foreground = true;

        // Notification launches arrive through the saved action. "MessageCenter" selects the
        // personal tab (index 3), opens the message center, and then handles a launch ad the same
        // way handleOpenAd does. "chatMessageCenter" opens the personal message screen.
        if (this.action != null && this.action.equals("MessageCenter")) {
            selectTab(3);
            startActivity(new Intent(this, MessageCenterActivity.class));
            this.action = "";
            if (openAd != null) {
                // Clearing the flag here keeps onWindowFocusChanged from handling the same launch
                // ad a second time.
                openAdPending = false;
                if (openAd.equals("OpenAd")) {
                    if (PrefUtils.get("openType", "").equals("0")) {
                        openAd = null;
                    } else if (PrefUtils.get("openType", "").equals("1")) {
                        openAd = null;
                        String comStr = PrefUtils.get("comStr", "");
                        String [] arrComStr = comStr.split("\\$");
                        String url = arrComStr[1];//跳转链接
                        String title = arrComStr[0];//标题
                        Intent intent = new Intent(this, CommonWebViewActivity.class);
                        intent.putExtra("webview_title", title);
                        intent.putExtra("webview_url", url);
                        startActivity(intent);
                    } else if (PrefUtils.get("openType", "").equals("2")) {
                        openAd = null;
                        String comStr = PrefUtils.get("comStr", "");
                        String [] arrComStr = comStr.split("\\$");
                        String title = "产品详情";
                        String url = arrComStr[1];//跳转链接
                        Intent intent = new Intent(this, CommonWebViewActivity.class);
                        intent.putExtra("webview_title", title);
                        intent.putExtra("webview_url", url);
                        startActivity(intent);
                    } else if (PrefUtils.get("openType", "").equals("3")) {
                        openAd = null;
                        String good_id = PrefUtils.get("comStr", "");
                        Intent intent = new Intent(this, GoodDetailActivity.class);
                        intent.putExtra("good_detail_id", good_id);
                        intent.putExtra("good_detail_flash_open", "");
                        startActivity(intent);
                    } else if (PrefUtils.get("openType", "").equals("4")) {
                        openAd = null;
                        AppConfig.pendingComStr = PrefUtils.get("comStr", "");
                        MainActivity instance = MainActivity.getInstance();
                        instance.selectTab(1);
                    }
                }
            }
        } else if (this.action != null && this.action.equals("chatMessageCenter")) {
            selectTab(3);
            startActivity(new Intent(this, PersonMessageActivity.class));
            this.action = "";
        }
        // Passes false to the chat options' background-notification setting on every resume.
        EMChatManager.getInstance().getChatOptions().setShowNotificationInBackgroud(false);
    }

    @Override
    protected void onStop() {
        AppConfig.foreground = false;
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus change handles a pending launch ad and requests the next loading ad.
        // Both flags end up false, so later focus changes skip both.
        if (openAdPending) {
            handleOpenAd();
        }
        if (loadingAdPending) {
            showLoadingAd();
            loadingAdPending = false;
        }
    }

    //实现ConnectionListener接口
    public class ConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
            // Connection callbacks are posted to the UI thread with runOnUiThread, since the
            // disconnect path shows dialogs.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Chat", "聊天服务连接成功");
                }
            });
        }

        @Override
        public void onDisconnected(final int error) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("Chart", "已断开聊天服务"+error);
                    // -1014：账号在其他设备登录，-1001：网络不可用
                    if (error == -1014) {
                        // For the other-device code, the loading indicator is dismissed first,
                        // then a single-button dialog opens. Only a response of 1 calls logout2.
                        dismissLoading();
                        DialogUtils.showConfirmDialog(MainActivity.this, "",
                                "您的账号在其他设备登录", "退出当前账号", "", false, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object response) {
                                        if ((int) response == 1) {
                                            logout2();
                                        }
                                    }
                                });
                    } else if (error == -1001) {
                        Log.e("Chart", "网络不可用");
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                        }
                    }
                }
            });
        }
    }

    //消息广播接收者
    public class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Messages without a sender are ignored. Senders whose id starts with "calmetra" are
            // treated as control messages; any other sender gets a notification and a refresh of
            // the personal badge. The broadcast is aborted on both paths.
            String from = intent.getStringExtra("from");
            if (from == null) {
                return;
            }
            if (from.startsWith("calmetra")) {
                String msgId = intent.getStringExtra("msgid");
                EMConversation conversation = EMChatManager.getInstance().getConversation(from);
                // The message is looked up only when both the conversation and the message id
                // exist; otherwise nothing further happens on this path.
                EMMessage message = conversation != null && msgId != null ? conversation.getMessage(msgId) : null;
                if (message != null) {
                    String close = null;
                    try {
                        close = message.getStringAttribute("close");
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                    }
                    String txt = message.getBody().toString().trim();
                    // When the body's string form contains "txt:", the first five characters and
                    // the last one are dropped. For example, txt:"Bye" becomes Bye, which is then
                    // shown in the dialog.
                    if (txt.contains("txt:")) {
                        txt = txt.substring(5, txt.length() - 1);
                    }
                    // A "close" attribute of "1" forces logout: the dialog's only action calls
                    // logout2 whatever the response. A missing attribute, for which the exception
                    // is logged, leaves close null and shows no dialog.
                    if ("1".equals(close)) {
                        dismissLoading();
                        DialogUtils.showConfirmDialog(MainActivity.this, "系统提示",
                                txt, "退出", "", false, new ConfirmCallback() {
                                    @Override
                                    public void onConfirm(Object response) {
                                        logout2();
                                    }
                                });
                    }
                    // The message is marked as acked whether or not the close dialog was shown.
                    message.isAcked = true;
                }
            } else {
                //消息id
                String msgId = intent.getStringExtra("msgid");
                //从sdk中提取的消息
                Log.d("main", "new message id:" + msgId + " from:" + intent.getStringExtra("from") + " type:" + intent.getIntExtra("type", 0));
                // Looked up through the chat manager by message id alone, without a conversation.
                EMMessage message = EMChatManager.getInstance().getMessage(msgId);

                NotificationHelper notificationHelper = new NotificationHelper();
                notificationHelper.init(MainActivity.this);
                notificationHelper.show(message);

                // Recomputes the personal badge from the server and the chat SDK, so the badge
                // includes the message that just arrived.
                refreshUnreadCount();
            }
            abortBroadcast();
        }
    }

    /**
     * 消息回执BroadcastReceiver
     */
    private BroadcastReceiver ackMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast is aborted before any checks, so lower-priority receivers never get
            // it, even when from or msgid is missing.
            abortBroadcast();

            String msgid = intent.getStringExtra("msgid");
            String from = intent.getStringExtra("from");
            if (from == null || msgid == null) {
                return;
            }

            EMConversation conversation = EMChatManager.getInstance().getConversation(from);
            if (conversation != null) {
                // 把message设为已读
                EMMessage msg = conversation.getMessage(msgid);
                if (msg != null) {
                    // The acked flag is not set when the message is a single chat with the user
                    // whose chat screen (ChatActivity.instance) is currently open; every other
                    // found message is marked as acked.
                    if (ChatActivity.instance != null) {
                        if (msg.getChatType() == EMMessage.ChatType.Chat && from.equals(ChatActivity.instance.getChatUserId())) {
                            return;
                        }
                    }
                    msg.isAcked = true;
                }
            }
        }
    };
}
