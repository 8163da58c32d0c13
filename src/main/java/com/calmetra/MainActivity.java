/*
 * Hosts the app's main screen: a bottom tab bar that swaps four reused fragments, an optional
 * two-step guide overlay, shake detection from the accelerometer that opens a member card, and
 * start-up network work for splash ad settings, a home ad dialog, an app update check and a hot
 * patch download. onCreate asks for location permission and builds the tab bar inside that
 * callback, then starts the home ad, update and patch requests. The first window focus routes any
 * splash-ad action and fetches the next splash ad's settings. Shake detection is registered in
 * onStart and on tab selection, flows through onSensorChanged, a worker thread and ShakeHandler,
 * and is unregistered on pause and on the message and cart tabs.
 */
package com.calmetra;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.calmetra.app.AppConstants;
import com.calmetra.chart.ChatActivity;
import com.calmetra.download.DownloadManager;
import com.calmetra.download.DownloadService;
import com.calmetra.fragment.BaseFragment;
import com.calmetra.fragment.HomeFragment;
import com.calmetra.fragment.PersonFragment;
import com.calmetra.fragment.ShopCartFragment;
import com.calmetra.hotpatch.PatchManipulateImp;
import com.calmetra.model.HomeAdInfo;
import com.calmetra.model.HotPatchInfo;
import com.calmetra.model.LoadingAdInfo;
import com.calmetra.model.UpdateInfo;
import com.calmetra.net.Converter;
import com.calmetra.net.HttpClient;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.StatusBarUtils;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsCategoryActivity;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.ui.person.MessageCenterActivity;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.BottomBarTab;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class MainActivity extends AppCompatActivity implements SensorEventListener, OnTabReselectListener, OnTabSelectListener {
    /**
     * Set in onCreate and cleared in onDestroy, so getInstance returns null before the first
     * create and after destruction.
     */
    private static MainActivity instance;

    private BaseFragment messageFragment;
    private HomeFragment homeFragment;
    private PersonFragment personFragment;
    private ShopCartFragment shopCartFragment;
    private BottomBarTab messageTab, personTab;
    public BottomBarTab shopCartTab;
    private int screenWidth, screenHeight;

    /**
     * Set by the first back press on the home tab and cleared by exitHandler two seconds later; a
     * second press while it is still true finishes the activity.
     */
    private static boolean exitPending = false;
    /**
     * Its only job is to clear exitPending when the delayed message sent from handleBackPress
     * arrives; the message content is ignored.
     */
    private static Handler exitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            exitPending = false;
        }
    };
    private ImageView guideImage; //引导图
    private SensorManager sensorManager; // 传感器管理器
    private Sensor accelerometer; // 加速度传感器
    private Vibrator vibrator; // 震动器
    /**
     * Starts at 0, so the first sensor event sees an interval equal to the whole epoch time and
     * its computed acceleration is near zero, which keeps that first reading from counting as a
     * shake.
     */
    long lastSensorTime; //加速度传感器监听最后回调时间
    /**
     * Readings from the previous sampled event; onSensorChanged compares each new sample against
     * them and then overwrites them.
     */
    float lastAccelX, lastAccelY, lastAccelZ; //上次三个轴的加速度
    private ShakeHandler shakeHandler; //处理摇一摇信息的Handler

    /**
     * Filled by onNewIntent, or from getIntent on the first resume, and consumed in onResume by
     * blanking its action.
     */
    private Intent pendingIntent; //正在处理的Intent
    /**
     * Cleared when the launch intent carries an OpenAd extra, which makes loadHomeAd skip the home
     * ad dialog for this activity.
     */
    private boolean showHomeAd = true; //是否显示主页广告
    /**
     * True until the first window focus change calls showOpenAd, so the splash-ad routing runs
     * only once.
     */
    private boolean adPending = true; //是否有广告等待显示
    private boolean firstFocus = true; //应用第一次获得焦点（即开屏自动获得焦点）
    public BottomBar bottomBar; //底部tab
    String openAdAction; //开屏广告标记
    DownloadManager downloadManager;
    /**
     * Keeps shakes from overlapping: set when a shake is detected and cleared by ShakeHandler
     * about one second later.
     */
    private boolean shakeInProgress = false;//正在执行摇一摇动作
    private int guideTabCount = 0;//引导图中有效点击的次数，点击两次后隐藏引导图
    /**
     * Compared with the change in acceleration per sampled interval scaled by 10000; with a 100 ms
     * interval a change of magnitude 35 across the three axes just reaches 3500, and at 200 ms it
     * takes 70.
     */
    public int shakeThreshold = 3500;//摇一摇灵敏度，数值越大越不灵敏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置状体栏透明
        StatusBarUtils.makeStatusBarTransparentWithNavBar(this);

        setContentView(R.layout.activity_main);
        instance = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        guideImage = (ImageView) findViewById(R.id.fragment_home_iv_guide);
        // The guide stays until a counted tap stores false under this key, after which later
        // launches skip it.
        if(SpUtil.getBoolean("index_guide_show_boolean",true)){
            guideImage.setVisibility(View.VISIBLE);
            guideImage.setImageResource(R.drawable.index_guide1);
        }else{
            guideImage.setVisibility(View.GONE);
        }
        screenWidth = AppUtils.getScreenWidth();
        screenHeight = AppUtils.getScreenHeight();
        // One-element arrays let the anonymous touch listener keep the press position from
        // ACTION_DOWN until ACTION_UP.
        final float[] downY=new float[1];
        final  float[] downX=new float[1];
        guideImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX[0] = event.getRawX();
                        downY[0] = event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        Log.e("downY==", downY[0] +"");
                        Log.e("downYy==", screenHeight*0.65 +"");
                        // Only a press that began between 65% and 85% of the screen height counts;
                        // on a 1920-pixel screen that is 1248 to 1632 pixels from the top. The
                        // first counted tap switches to the second image and already saves the
                        // flag as false, and the second counted tap hides the guide.
                        if(downY[0]> screenHeight*0.65 && downY[0]<screenHeight*0.85)
                        {
                            guideTabCount++;
                            guideImage.setImageResource(R.drawable.index_guide2);
                            if(guideTabCount>1)guideImage.setVisibility(View.GONE);
                            SpUtil.putBoolean("index_guide_show_boolean",false);
                        }
                        break;
                }
                // Returning true consumes every touch, so nothing beneath the guide image reacts
                // while it is visible.
                return true;
            }
        });
        shakeHandler = new ShakeHandler(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        // initBottomBar runs inside this callback whether the permission was granted or not; a
        // status other than 1 only adds a dialog that leads to the app settings. Code that touches
        // bottomBar or its tabs relies on this callback having run.
        PermissionUtil.requestPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                int status = (int) result;
                if (status != 1) {
                    DialogHelper.showMessageDialog(MainActivity.this, "提示", "请在权限管理中打开定位权限", "进入设置", "",
                            true, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    AppUtils.openAppSettings(MainActivity.this, "com.calmetra");
                                }
                            });
                }
                //初始化底部导航栏
                initBottomBar();
            }
        });

        // A non-null extra both suppresses the home ad and is later read by showOpenAd, which acts
        // only when the value equals OpenAd.
        openAdAction = getIntent().getStringExtra("OpenAd");
        if (openAdAction != null) {
            showHomeAd = false;
        }
        loadHomeAd();
        checkAppUpdate();
        checkHotPatch();

        new PatchExecutor(getApplicationContext(), new PatchManipulateImp(), null);
    }

    //初始化底部导航栏
    private void initBottomBar() {
        //设置底部导航栏
        bottomBar = (BottomBar) findViewById(R.id.bottom_bar);
        // The activity listens for select and reselect events, so onTabSelected drives all
        // fragment switching.
        bottomBar.setOnTabSelectListener(this);
        bottomBar.setOnTabReselectListener(this);

        messageTab = bottomBar.getTabWithId(R.id.tab_message);
        shopCartTab = bottomBar.getTabWithId(R.id.tab_shopcart);
        personTab = bottomBar.getTabWithId(R.id.tab_person);

        // A tap on the message tab shows a toast saying the feature is not open yet.
        messageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLongToast("该功能暂未开放！");
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in three steps: pop a page added by showFragment, else return to the
        // first tab, else go through the two-press exit; the key is consumed in all three cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
                return true;
            }
            if (bottomBar.getCurrentTabPosition() != 0) {
                selectTab(0);
            } else {
                handleBackPress();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            ToastUtils.showShortToast("再按一次后退键退出廊坊通");
            // Two seconds after the first press exitHandler clears the flag, so the second press
            // must come within that window to finish the activity.
            exitHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            finish();
        }
    }

    public static MainActivity getInstance() {
        return instance;
    }

    /** Logs the user who has just registered (ui.RegisterActivity) in to chat, as the chat screen does. */
    public void initChatSession() {
        ChatActivity.loginChat();
    }

    //选中指定位置的Tab
    public void selectTab(int position) {
        bottomBar.selectTabAtPosition(position);
    }

    /** Shows a page of the ui version's tabs (their search) over the tab, until it is removed or back is pressed. */
    public void showFragment(Fragment fragment) {
        FragmentManager fm = getFragmentManager();
        // Popping the top back-stack entry first replaces the page previously shown this way
        // instead of stacking the new one over it.
        fm.popBackStackImmediate();
        // addToBackStack lets onKeyDown pop this page with the back key before any tab handling
        // runs.
        fm.beginTransaction().add(R.id.content, fragment).addToBackStack(null).show(fragment).commit();
    }

    public void removeFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE).remove(fragment).commit();
    }

    /** With the network back (a ui tab's retry), what the start does online: the update check and the home ad. */
    public void checkNetworkAndInit() {
        // When offline nothing is requested; loadHomeAd still applies showHomeAd and the saved
        // interval, so a retry does not show the same ad again too early.
        if (AppUtils.isNetworkAvailable(this)) {
            checkAppUpdate();
            loadHomeAd();
        }
    }

    @Override
    public void onTabSelected(@IdRes int tabId) {
        //监听器开始工作
        if (sensorManager != null) {
            // The accelerometer is registered for every tab here, and the message and cart cases
            // below unregister it again, so shake detection stays on only for the home and person
            // tabs.
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }

        //状态栏颜色
        if (tabId == R.id.tab_home) {
            if (homeFragment != null) {
                homeFragment.updateStatusBar();
            } else {
                StatusBarUtils.makeStatusBarTransparentWithNavBar(this);
                StatusBarUtils.applyStatusBarDarkMode(this, false);
            }
        } else {
            StatusBarUtils.makeStatusBarTransparentWithNavBar(this);
            StatusBarUtils.applyStatusBarDarkMode(this, true);
        }

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // hideFragments commits its own transaction hiding every fragment created so far; the
        // transaction begun above then shows or adds only the chosen one.
        hideFragments();

        switch (tabId) {
            case R.id.tab_home:
                // Each fragment is created on first selection and kept in its field; later
                // selections show the same instance instead of adding it again, so its state
                // survives tab switches.
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                }
                if (homeFragment.isAdded()) {
                    transaction.show(homeFragment);
                } else {
                    transaction.add(R.id.content, homeFragment);
                }
                break;
            case R.id.tab_message://消息
                if (messageFragment == null) {
                    messageFragment = new BaseFragment();
                }
                if (messageFragment.isAdded()) {
                    transaction.show(messageFragment);
                } else {
                    transaction.add(R.id.content, messageFragment);
                }
                sensorManager.unregisterListener(this);
                break;
            case R.id.tab_shopcart://购物车
                if (shopCartFragment == null) {
                    shopCartFragment = new ShopCartFragment();
                }
                if (shopCartFragment.isAdded()) {
                    transaction.show(shopCartFragment);
                } else {
                    transaction.add(R.id.content, shopCartFragment);
                }
                sensorManager.unregisterListener(this);
                break;
            case R.id.tab_person:
                if (this.personFragment == null) {
                    this.personFragment = new PersonFragment();
                }
                if (this.personFragment.isAdded()) {
                    transaction.show(this.personFragment);
                } else {
                    transaction.add(R.id.content, this.personFragment);
                }
                break;
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity state has
        // been saved, at the cost of that change not being kept in the saved state.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabReSelected(@IdRes int tabId) {}

    /**
     * Hides each tab fragment that has been created, all in one transaction; fragments never
     * created are skipped.
     */
    private void hideFragments() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (messageFragment != null) {
            transaction.hide(messageFragment);
        }
        if (shopCartFragment != null) {
            transaction.hide(shopCartFragment);
        }
        if (this.personFragment != null) {
            transaction.hide(this.personFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * A badge count of 1 serves as the red dot; shopCartTab is only set once initBottomBar has
     * run.
     */
    public void setShopCartBadge(boolean isHasRedDot) {
        if (isHasRedDot) {
            shopCartTab.setBadgeCount(1);
        } else {
            shopCartTab.removeBadge();
        }
    }

    /**
     * Same red-dot convention as setShopCartBadge, applied to the person tab.
     */
    public void setPersonBadge(boolean isHasRedDot) {
        if (isHasRedDot) {
            personTab.setBadgeCount(1);
        } else {
            personTab.removeBadge();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        //根据开屏广告类型跳转
        if (adPending) {
            showOpenAd();
        }
        //加载开屏广告
        if (firstFocus) {
            loadLoadingAd();
            firstFocus = false;
        }
    }

    //根据开屏广告类型跳转
    public void showOpenAd() {
        adPending = false;
        // Routing uses the openType and comStr that loadLoadingAd stored on an earlier run: 0 does
        // nothing, 1 opens a web page, 2 a goods detail and 3 a goods category, and each handled
        // case clears openAdAction.
        if (openAdAction != null && openAdAction.equals("OpenAd")) {
            if (SpUtil.getString("openType", "").equals("0")) {//无动作
                openAdAction = null;
            } else if (SpUtil.getString("openType", "").equals("1")) {//URL
                openAdAction = null;
                // For type 1, comStr holds a title and a URL joined by a dollar sign, as in
                // title$url, and the web page opens only when the URL part is not empty.
                String[] split=SpUtil.getString("comStr","").split("\\$");
                String title=split[0];
                String url=split[1];
                Log.e("============",url);
                if(!url.equals("")){
                    Intent intent=new Intent(this, CommonWebViewActivity.class);
                    intent.putExtra("webview_title", title);
                    intent.putExtra("webview_url", url);
                    startActivity(intent);
                }
            } else if (SpUtil.getString("openType", "").equals("2")) {//商品详情
                openAdAction = null;
                Intent intent=new Intent(this, GoodsDetailActivity.class);
                intent.putExtra("good_detail_id",SpUtil.getString("comStr",""));
                startActivity(intent);

            } else if (SpUtil.getString("openType", "").equals("3")) {//商品分类
                openAdAction = null;
                Intent intent=new Intent(this, GoodsCategoryActivity.class);
                intent.putExtra("category_id",SpUtil.getString("comStr",""));
                startActivity(intent);
            }
        }
    }

    //请求开屏广告
    public void loadLoadingAd() {
        // The response is handled entirely inside the converter, which always returns null.
        MallApi.getOpenAd(MainActivity.this, new Converter() {
            @Override
            public <T> T transform(T result) {
                LoadingAdInfo loadInfo = (LoadingAdInfo) result;
                if (loadInfo != null) {
                    // With code 1 all five settings are saved first, so showOpenAd on a later run
                    // sees the newest type and target even when no image gets downloaded.
                    if (loadInfo.getCode() == 1) {
                        //保存到SP
                        SpUtil.putString("openAdTime", loadInfo.getTime());
                        SpUtil.putString("openAdName", FileUtil.getLoadImagePath() + loadInfo.getAdName() + ".jpg");
                        SpUtil.putString("openAdIsShow", loadInfo.getIsShow());
                        SpUtil.putString("comStr", loadInfo.getComStr());
                        SpUtil.putString("openType", loadInfo.getType());
                        // An isShow of 0 stops right after saving the settings, so no image is
                        // fetched.
                        if (loadInfo.getIsShow().equals("0")) {//不显示开机广告
                            return null;
                        }
                        //加载
                        String path = FileUtil.getLoadImagePath() + loadInfo.getAdName() + ".jpg";
                        File file = new File(path);
                        // An image already saved under this ad name is reused and nothing is
                        // downloaded.
                        if (file != null && file.isFile() && file.exists()) {
                            return null;
                        }
                        //删除文件夹里的其他文件
                        FileUtil.deleteFile(new File(FileUtil.getLoadImagePath()));
                        // The download status reaches this callback but nothing is done with it.
                        HttpClient.getInstance().download(loadInfo.getAdUrl(), path, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                int status = (int) result;
                                if (status == 1) {

                                }
                            }
                        });
                    }
                }
                return null;
            }
        }, LoadingAdInfo.class);

    }

    //请求主页广告
    public void loadHomeAd() {
        // showHomeAd is false when the activity was launched with the OpenAd extra.
        if (showHomeAd) {
            MallApi.getHomeAd(MainActivity.this, new Converter() {
                @Override
                public <T> T transform(T result) {
                    final HomeAdInfo adInfo = (HomeAdInfo) result;
                    if (adInfo != null && adInfo.getPic() != null && !adInfo.getPic().equals("")) {
                        //检查广告时间是否符合
                        if (SpUtil.getString(SpUtil.homeCurrentUrlKey, "").equals(adInfo.getPic())) {
                            long lastTime = SpUtil.getLong(SpUtil.homeAdCurrentTimeKey, 0L);
                            long currentTime = System.currentTimeMillis();
                            long period = (currentTime - lastTime) / 1000 /60;
                            if (period < Long.parseLong(adInfo.getIntervalTime())) {
                                return null;
                            }
                        }
                        // Time and picture are saved before the dialog appears, so the next check
                        // measures from this showing.
                        SpUtil.putLong(SpUtil.homeAdCurrentTimeKey, System.currentTimeMillis());
                        SpUtil.putString(SpUtil.homeCurrentUrlKey, adInfo.getPic());
                        DialogHelper.showHomeAdDialog(MainActivity.this, adInfo.getPic(), new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                //0为无，1为URL,2为商品信息,3为分类广告
                                if(!adInfo.getType().equals("0")){
                                    if (adInfo.getType().equals("1")) {
                                        String title=adInfo.getTitle();
                                        String url=adInfo.getUrl();
                                        if(!url.equals("")){
                                            Intent intent=new Intent(MainActivity.this, CommonWebViewActivity.class);
                                            intent.putExtra("webview_title", title);
                                            intent.putExtra("webview_url", url);
                                            startActivity(intent);
                                        }

                                    } else if (adInfo.getType().equals("2")) {
                                        Intent intent=new Intent(MainActivity.this, GoodsDetailActivity.class);
                                        intent.putExtra("good_detail_id",adInfo.getId());
                                        startActivity(intent);
                                    } else if (adInfo.getType().equals("3")) {
                                        Intent intent=new Intent(MainActivity.this, GoodsCategoryActivity.class);
                                        intent.putExtra("category_id",adInfo.getSortId());
                                        startActivity(intent);

                                    }
                                }

                            }
                        });
                    }
                    return null;
                }
            }, HomeAdInfo.class);
        }
    }

    //检查应用更新
    private void checkAppUpdate() {
        // The current version and device details go to the server so it can decide whether an
        // update applies to this install.
        String version = AppUtils.getVersionName(this);
        String brand = AppUtils.getBrand();
        String model = AppUtils.getModel();
        String systemVersion = AppUtils.getSystemVersion();
        MallApi.checkVersion(this, version, brand, model, systemVersion, new Converter() {
            @Override
            public <T> T transform(T result) {
                UpdateInfo info = (UpdateInfo) result;
                // An update needs code 1 and a non-empty URL. The storage permission request and
                // the update dialog start together: the dialog does not wait for the permission
                // result, and a refusal only adds a dialog that leads to the app settings.
                if (info.getCode() == 1 && info.getUrl() != null && !info.getUrl().equals("")) {
                    PermissionUtil.requestPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE, new ResultCallback() {
                        @Override
                        public void onResult(Object result) {
                            int status = (int) result;
                            if (status != 1) {
                                DialogHelper.showMessageDialog(MainActivity.this, "提示", "请在权限管理中打开存储权限", "进入设置", "",
                                        true, true, new ResultCallback() {
                                            @Override
                                            public void onResult(Object result) {
                                                AppUtils.openAppSettings(MainActivity.this, "com.calmetra");
                                            }
                                        });
                            }
                        }
                    });
                    DialogHelper.showUpdateDialog(MainActivity.this, info);
                }
                return null;
            }
        }, UpdateInfo.class);
    }

    //检查热修复
    private void checkHotPatch() {
        String curVersion = AppUtils.getVersionName(this);
        // The last patch version that applied, or 0 when none is saved; DownloadCallback updates
        // it after a successful apply, so the server learns what this install already has.
        final String lastVersion = SpUtil.getString("patch_version", "0");
        String brand = AppUtils.getBrand();
        String model = AppUtils.getModel();
        String systemVersion = AppUtils.getSystemVersion();
        MallApi.checkHotUpdate(this, lastVersion, brand, model, systemVersion, curVersion, new Converter() {
            @Override
            public <T> T transform(T result) {
                final HotPatchInfo patchInfo = (HotPatchInfo) result;
                // Nothing is downloaded unless the server returns code 1 with a patch URL and
                // storage permission is granted.
                if (patchInfo.getCode() == 1 && !TextUtils.isEmpty(patchInfo.getUrl())) {
                    PermissionUtil.requestPermission(MainActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    int status = (int) result;
                                    if (status == 1) {
                                        // 下载前删除可能存在的文件
                                        FileUtil.deleteFile(new File(FileUtil.getPatchPath() + "patch.jar"));

                                        // 启动下载之前 移除已有的下载任务
                                        downloadManager = DownloadService.getDownloadManager(MainActivity.this);
                                        int curDownloadCount = downloadManager.getDownloadInfoListCount();
                                        // All queued download tasks are removed, walking from the
                                        // last index down to 0 so a removal does not shift the
                                        // indices still to be visited; a database error on one
                                        // task is printed and the loop goes on.
                                        for (int i = curDownloadCount - 1; i >= 0; i--) {
                                            try {
                                                downloadManager.removeDownload(i);
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The callback carries the new patch version so it is
                                        // saved only after the patch applies.
                                        DownloadCallback callback = new DownloadCallback(patchInfo.getNewVersion());
                                        try {
                                            downloadManager.addNewDownload(patchInfo.getUrl(), "patch.jar",
                                                    FileUtil.getPatchPath() + "patch.jar",
                                                    true, true, callback);
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        DialogHelper.showMessageDialog(MainActivity.this, "提示", "请在权限管理中打开存储权限", "进入设置", "",
                                                true, true, new ResultCallback() {
                                                    @Override
                                                    public void onResult(Object result) {
                                                        AppUtils.openAppSettings(MainActivity.this, "com.calmetra");
                                                    }
                                                });
                                    }
                                }
                            });
                }
                return null;
            }
        }, HotPatchInfo.class);
    }

    //补丁下载的回调，用以应用补丁和保存版本号
    private class DownloadCallback extends RequestCallBack<File> {
        /**
         * Patch version reported by the server, written to patch_version once the patch applies.
         */
        private String version;

        public DownloadCallback(String version) {
            this.version = version;
        }

        /**
         * Clears the download tasks the same way checkHotPatch does, then starts the patch
         * executor with a callback that saves the version on success; the other callbacks only
         * print exceptions.
         */
        @Override
        public void onSuccess(ResponseInfo<File> arg0) {
            // 补丁下载完成之后 移除已有的下载任务
            int curDownloadCount = downloadManager.getDownloadInfoListCount();
            for (int i = curDownloadCount - 1; i >= 0; i--) {
                try {
                    downloadManager.removeDownload(i);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            new PatchExecutor(getApplicationContext(), new PatchManipulateImp(), new RobustCallBack() {
                @Override
                public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                }

                @Override
                public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                }

                @Override
                public void onPatchApplied(boolean result, Patch patch) {
                    //执行补丁回调result为true说明应用补丁已经成功
                    if (result) {
                        //补丁应用成功
                        SpUtil.putString("patch_version", version);
                    }
                }

                @Override
                public void logNotify(String log, String where) {
                }

                @Override
                public void exceptionNotify(Throwable exception, String where) {
                    exception.printStackTrace();
                }
            }).start();
        }

        /**
         * A failed download saves nothing, so the next start requests the patch again with the old
         * version.
         */
        @Override
        public void onFailure(HttpException arg0, String arg1) {
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored for onResume, which runs after a new intent and performs the navigation its
        // action asks for.
        pendingIntent = intent;
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The shared foreground flag is true from resume until stop or destroy.
        AppConstants.isAppInForeground = true;
        // On the first resume no new intent has arrived, so the launch intent is used.
        if (pendingIntent == null) {
            pendingIntent = getIntent();
        }
        String action = pendingIntent.getAction();
        //根据Intent的action跳转
        if (action != null) {
            if (action.equals("message_center")) {
                startActivity(new Intent(this, MessageCenterActivity.class));
            } else if (action.equals("goods_detail")) {
                String goodsId = pendingIntent.getStringExtra("good_detail_id");
                startActivity(new Intent(MainActivity.this, GoodsDetailActivity.class).putExtra("good_detail_id", goodsId));
            } else if (action.equals("web_view")) {
                String title = pendingIntent.getStringExtra("webview_title");
                String webUrl = pendingIntent.getStringExtra("webview_url");
                startActivity(new Intent(MainActivity.this, CommonWebViewActivity.class)
                        .putExtra("webview_title", title).putExtra("webview_url", webUrl));
            }
            // Blanking the action marks the intent as handled; an empty action matches no case, so
            // later resumes do not open the same screen again.
            pendingIntent.setAction("");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        AppConstants.isAppInForeground = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
        AppConstants.isAppInForeground = false;
    }

    @Override
    public void onStart() {
        super.onStart();
        //监听器开始工作
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    public void onPause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    //监听传感器的变化（主要用来实现摇一摇）
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            long currentTime = System.currentTimeMillis();
            long timeInterval = currentTime - lastSensorTime;
            // Events closer than 100 ms to the last sampled one are ignored and leave the stored
            // readings unchanged, so each comparison spans at least 100 ms.
            if (timeInterval >= 100) {
                lastSensorTime = currentTime;
                float accelerometerX = event.values[0];
                float accelerometerY = event.values[1];
                float accelerometerZ = event.values[2];

                float xDiff = accelerometerX - lastAccelX;
                float yDiff = accelerometerY - lastAccelY;
                float zDiff = accelerometerZ - lastAccelZ;
                lastAccelX = accelerometerX;
                lastAccelY = accelerometerY;
                lastAccelZ = accelerometerZ;
                // The size of the change in acceleration is divided by the elapsed milliseconds
                // and scaled by 10000: a change of 40 over 100 ms gives 4000, above the default
                // threshold of 3500, while the same change over 200 ms gives 2000.
                float accel = (float) (Math.sqrt((xDiff * xDiff + yDiff * yDiff + zDiff * zDiff))
                        / timeInterval * 10000);
                if (accel > shakeThreshold && !shakeInProgress) {
                    shakeInProgress = true;
                    // A worker thread spaces three messages to ShakeHandler 500 ms apart: vibrate
                    // and handle the shake, vibrate again, then allow the next shake, so one shake
                    // blocks others for about a second.
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                Log.d("MainActivity", "onSensorChanged: 摇动");
                                shakeHandler.obtainMessage(1).sendToTarget();
                                Thread.sleep(500);
                                shakeHandler.obtainMessage(2).sendToTarget();
                                Thread.sleep(500);
                                shakeHandler.obtainMessage(3).sendToTarget();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    public void onShake() {
        // Users who are not logged in are sent to the login screen. Otherwise the accelerometer is
        // unregistered while the member card dialog is up and registered again from its result
        // callback, so shaking during the dialog does not trigger it again.
        if (!SpUtil.getBoolean("is_already_logined", false)) {
            startActivity(new Intent(MainActivity.this, LoginActivity.class));
        } else {
            //监听器停止工作
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
            DialogHelper.showMemberCardDialog(this, new ResultCallback() {
                @Override
                public void onResult(Object result) {
                    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
                    if (sensorManager != null) {
                        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        if (accelerometer != null) {
                            sensorManager.registerListener(MainActivity.this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs the shake steps on the thread that created it, the main thread since onCreate creates
     * it; message 1 vibrates for 300 ms and calls onShake, 2 vibrates again, and 3 clears
     * shakeInProgress.
     */
    private class ShakeHandler extends Handler {
        private WeakReference<MainActivity> activityRef;
        private MainActivity activity;

        /**
         * The activity is read from the weak reference once here and kept in a plain field that
         * handleMessage uses.
         */
        public ShakeHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
            if (activityRef != null) {
                this.activity = activityRef.get();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    activity.vibrator.vibrate(300);
                    onShake();
                    break;
                case 2:
                    activity.vibrator.vibrate(300);
                    break;
                case 3:
                    activity.shakeInProgress = false;
                    break;
            }
        }
    }

}
