/*
 * Builds a home screen: when the view is created it binds all child views and, if the network is
 * available, requests the ad carousel and the icon and section data through ApiClient; otherwise
 * it shows a tappable offline panel that retries. The icon response is split into a grid of icons,
 * four per row, plus a pair of top icons, and its sort string then decides which section views
 * fill the content area. Taps on icons and carousel pages go through a numeric type code that
 * picks the screen to open, and some of those screens need a stored login flag. Pull-to-refresh
 * reruns both requests, and scrolling fades in the title bar and shows or hides a back-to-top
 * button.
 */
package com.calmetra.ui.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.model.ActiveInfo;
import com.calmetra.model.AdInfo;
import com.calmetra.model.AdListInfo;
import com.calmetra.model.CommonInfo;
import com.calmetra.model.FruitVegeInfo;
import com.calmetra.model.HotActiveInfo;
import com.calmetra.model.MainIconInfo;
import com.calmetra.model.MainIconListInfo;
import com.calmetra.model.SpecialOfferInfo;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.ui.fastdeliveryview.SearchFragment;
import com.calmetra.ui.mainchildview.ActiveItemView;
import com.calmetra.ui.mainchildview.BreakRulesActivity;
import com.calmetra.ui.mainchildview.CommonItemView;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.FruitVegeItemView;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.ui.mainchildview.HotActiveItemView;
import com.calmetra.ui.mainchildview.LocalServiceActivity;
import com.calmetra.ui.mainchildview.PhoneChargeActivity;
import com.calmetra.ui.mainchildview.SpecialOfferItemView;
import com.calmetra.widget.CustomScrollView;
import com.calmetra.widget.CustomSwipeRefreshLayout;
import com.calmetra.widget.PagerGalleryView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 *
 */
public class MainFragment extends Fragment implements View.OnClickListener, CustomScrollView.ScrollViewListener {

    /**
     * 根布局
     */
    private View rootView;

    // 搜索区域
    private RelativeLayout searchLayout;

    // 下拉刷新区域
    private CustomSwipeRefreshLayout refreshLayout;

    // 轮播图
    private PagerGalleryView adGallery;

    // 轮播图指示点
    private LinearLayout dotsLayout;

    // 节点图标显示区域
    private LinearLayout iconsLayout;

    /**
     * Container around the icon grid; loadIcons hides or shows it together with iconsLayout,
     * depending on whether any grid icons remain.
     */
    private View iconsWrapper;

    // 分类item添加区域
    private LinearLayout contentLayout;

    //判断是否有icon
    private LinearLayout twoIconsLayout;
    // 上部Icon
    private LinearLayout iconLeftLayout;
    /**
     * The left and right views here are filled by bindTopIcons from the last two icons of the
     * response.
     */
    private TextView iconLeftName;
    private TextView iconLeftDescribe;
    private ImageView iconLeftImage;

    private LinearLayout iconRightLayout;
    private TextView iconRightName;
    private TextView iconRightDescribe;
    private ImageView iconRightImage;

    // 无网络区域
    private LinearLayout noNetworkLayout;

    /**
     * Scroll position from this view drives the alpha of titleBar and topLine in onScrolled.
     */
    private CustomScrollView scrollView;
    private LinearLayout titleBar;
    private View topLine;

    // 扫描按钮
    private ImageView qrImage;

    // 主布局
    private FrameLayout mainFrame;

    // 查看全部
    private TextView clickAllView;

    /**
     * Hex text of the current scroll offset, used as the alpha byte of the title bar colours; it
     * is only parsed while the offset is 0–255.
     */
    private String alphaHex;

    /**
     * Hidden until the scroll offset passes one screen height (see onScrolled).
     */
    private ImageView upButton;

    /**
     * 初始化各个view
     * 无网络情况下，展示无网络界面。
     * 有网络情况下展示加载回来的activity分类界面等。
     */
    private void initViews() {
        // Every lookup uses rootView, so this method only works after onCreateView has inflated
        // it.
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_main_search_rl);
        refreshLayout = (CustomSwipeRefreshLayout) rootView.findViewById(R.id.fragment_main_swiperefreshlayout);
        // Gallery height is half the screen width, giving a 2:1 banner; for example a 1080 px wide
        // screen gives a 540 px high gallery.
        LinearLayout.LayoutParams Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth() / 2);
        mainFrame = (FrameLayout) rootView.findViewById(R.id.main_fl);
        // 轮播图展现
        adGallery = (PagerGalleryView) rootView.findViewById(R.id.fragment_main_gallery_adgallery);
        adGallery.setLayoutParams(Param);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_gallery_ovalLayout);

        twoIconsLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_two_ll);

        iconsWrapper = rootView.findViewById(R.id.fragment_main_ll_icons_view);

        iconsLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_ll_icons);

        contentLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_ll_content);

        iconLeftName = (TextView) rootView.findViewById(R.id.fragment_main_icon_left_name);
        iconLeftDescribe = (TextView) rootView.findViewById(R.id.fragment_main_icon_left_describe);
        iconLeftImage = (ImageView) rootView.findViewById(R.id.fragment_main_icon_left_iv);
        iconRightName = (TextView) rootView.findViewById(R.id.fragment_main_icon_right_name);
        iconRightDescribe = (TextView) rootView.findViewById(R.id.fragment_main_icon_right_describe);
        iconRightImage = (ImageView) rootView.findViewById(R.id.fragment_main_icon_right_iv);
        iconLeftLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_icon_left_ll);
        iconRightLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_icon_right_ll);

        noNetworkLayout = (LinearLayout) rootView.findViewById(R.id.fragment_main_nonetwork_layout);

        scrollView = (CustomScrollView) rootView.findViewById(R.id.content_view);
        titleBar = (LinearLayout) rootView.findViewById(R.id.fragment_main_active_webview_titlebar);
        topLine = rootView.findViewById(R.id.fragment_main_view_toplin);
        // Registers this fragment so that onScrolled receives every scroll change.
        scrollView.setScrollViewListener(this);

        qrImage = (ImageView) rootView.findViewById(R.id.fragment_main_iv_qr);

        //下拉刷新监听器。
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the grid before reloading; the refresh spinner is stopped only in the
                // loadIcons callback, not in loadAds.
                iconsLayout.removeAllViews();
                loadAds();
                loadIcons();
            }
        });
        scrollView.setSwipeView(refreshLayout);

        //搜索界面、二维码扫描按钮、无网络界面的监听器监听事件
        searchLayout.setOnClickListener(this);
        qrImage.setOnClickListener(this);
        noNetworkLayout.setOnClickListener(this);

        clickAllView = (TextView) rootView.findViewById(R.id.fragment_main_click_all);
        clickAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches the host activity to tab index 1, the same action as icon type 20 in
                // jumpByType.
                MainActivity.getInstance().selectTab(1);
            }
        });

        upButton = (ImageView) rootView.findViewById(R.id.fragment_main_up);
        // Starts hidden because the page opens at offset 0; onScrolled turns it on.
        upButton.setVisibility(View.GONE);
        upButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        // Network state is checked only here, at view creation; when offline nothing loads until
        // the offline panel is tapped (see onClick).
        if (AppUtils.isNetworkAvailable(getActivity())){
            refreshLayout.setVisibility(View.VISIBLE);
            noNetworkLayout.setVisibility(View.GONE);
            mainFrame.setVisibility(View.VISIBLE);
            loadAds();
            loadIcons();
        }else {
            refreshLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
            mainFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Each comma-separated token of the sort string is either "type" or "type-n", where n is a
     * 1-based index into that type's list. For example "1,3-2,5" adds an ActiveItemView from
     * active item 0, a HotActiveItemView from hot item 1 and a CommonItemView from common item 0,
     * in that order. Types outside 1–5 are skipped, and a type whose list is null adds nothing.
     */
    private void addSortedViews(MainIconListInfo mainIconListInfo) {
        String sort = mainIconListInfo.getSortType();
        // Returning here leaves any sections from an earlier load in place, because the clear
        // below is not reached.
        if (sort == null || sort.equals("")){
            return;
        }

        // Clears old sections so that a refresh rebuilds the list rather than appending a second
        // copy.
        contentLayout.removeAllViews();

        String[] sortArr = sort.split(",");
        for (int i = 0; i < sortArr.length; i++) {
            int type;
            int dataIndex;
            if (sortArr[i].contains("-")){
                String[] sortArr2 = sortArr[i].split("-");
                // Integer.valueOf throws NumberFormatException on a non-numeric part, and an index
                // past the end of the list makes get throw, so the sort string must match the
                // lists sent with it.
                type = Integer.valueOf(sortArr2[0]);
                dataIndex = Integer.valueOf(sortArr2[1]) - 1;
            }else {
                type = Integer.valueOf(sortArr[i]);
                dataIndex = 0;
            }
            switch (type){
                case 1:
                    if (mainIconListInfo.getActiveInfo() != null){
                        contentLayout.addView(new ActiveItemView(getActivity(), (ActiveInfo) mainIconListInfo.getActiveInfo().get(dataIndex)).getView());
                    }
                    break;
                case 2:
                    if (mainIconListInfo.getFruitVegeInfo() != null){
                        contentLayout.addView(new FruitVegeItemView(getActivity(), (FruitVegeInfo) mainIconListInfo.getFruitVegeInfo().get(dataIndex)).getView());
                    }
                    break;
                case 3:
                    if (mainIconListInfo.getHotActiveInfo() != null){
                        contentLayout.addView(new HotActiveItemView(getActivity(), (HotActiveInfo) mainIconListInfo.getHotActiveInfo().get(dataIndex), new ConfirmCallback() {

                            @Override
                            public void onConfirm(Object obj) {
                                // Confirming in a hot-active section reloads all icon data, which
                                // rebuilds every section through addSortedViews.
                                loadIcons();
                            }
                        }).getView());
                    }
                    break;
                case 4:
                    if (mainIconListInfo.getSpecialOfferInfo() != null){
                        contentLayout.addView(new SpecialOfferItemView(getActivity(), (SpecialOfferInfo) mainIconListInfo.getSpecialOfferInfo().get(dataIndex)).getView());
                    }
                    break;
                case 5:
                    if (mainIconListInfo.getCommonInfo() != null){
                        contentLayout.addView(new CommonItemView(getActivity(), (CommonInfo) mainIconListInfo.getCommonInfo().get(dataIndex)).getView());
                    }
                    break;

            }
        }
    }

    /**
     * 根据点击的按钮，类型跳转不同的页面activity。
     */
    private void jumpByType(String title, int type, String id, String url) {

        // Types 9, 16 and 18 all open the web view with the title and URL; 19 does the same only
        // when logged in, 11 opens goods detail by id, 20 switches tabs, and any other code does
        // nothing.
        switch (type) {
            case 6:
                getActivity().startActivity(new Intent(getActivity(), BreakRulesActivity.class).putExtra("break_rules_title", title));
                break;
            case 7:
                getActivity().startActivity(new Intent(getActivity(), PhoneChargeActivity.class).putExtra("phone_charge_title", title));
                break;
            case 8:
                getActivity().startActivity(new Intent(getActivity(), LocalServiceActivity.class).putExtra("local_service_title", title));
                break;
            case 9:
                getActivity().startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("webview_title", title).putExtra("webview_url", url));
                break;
            case 11:
                Intent intent = new Intent(getActivity(), GoodDetailActivity.class);
                intent.putExtra("good_detail_id", id);
                intent.putExtra("good_detail_flash_open", "");
                getActivity().startActivity(intent);
                break;
            case 16:
                getActivity().startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("webview_title", title).putExtra("webview_url", url));
                break;
            case 18:
                getActivity().startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("webview_title", title).putExtra("webview_url", url));
                break;
            case 19:
                // Login state comes from the stored boolean "is_already_logined", which is false
                // when not set; without it the login screen opens and the target page does not.
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    getActivity().startActivity(new Intent(getActivity(), CommonWebViewActivity.class).putExtra("webview_title", title).putExtra("webview_url", url));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case 20:
                MainActivity.getInstance().selectTab(1);
                break;
            default:
                break;
        }

    }

    /**
     * 添加节点图标区域
     */
    private void addIconViews(List<MainIconInfo> list) {
        // Clears rows from any earlier load, since onRefresh and loadIcons can both lead here.
        if (iconsLayout.getChildCount() > 0) {//防止重复添加
            iconsLayout.removeAllViews();
        }
        // Icons are one eighth of the screen width and 1.4 times as tall; a 1080 px screen gives
        // 135 × 189 px. One params object is shared by every image view.
        int w = AppUtils.getScreenWidth() / 8; // 根据屏幕宽度计算图标的宽度
        FrameLayout.LayoutParams prams = new FrameLayout.LayoutParams(w, (int) (w * 1.4)); // 图标的宽高
        prams.gravity = Gravity.CENTER;
        // Row count is the list size divided by 4, rounded up, with a minimum of one: 3 icons give
        // 1 row, 8 give 2 rows and 9 give 3 rows.
        int num = list.size() / 4;
        int ylu = list.size() % 4;
        if (num == 0) { // 默认最少是一行
            num += 1;
        } else if (ylu != 0) { // 如果大于1行，但是有余数，剩几行+1行
            num += 1;
        }
        for (int i = 0; i < num; i++) { // 每一行的具体布局
            View v = View.inflate(getActivity(), R.layout.main_icon_layout, null);
            ImageView iv1 = (ImageView) v.findViewById(R.id.main_icon_layout_iv1);
            ImageView iv2 = (ImageView) v.findViewById(R.id.main_icon_layout_iv2);
            ImageView iv3 = (ImageView) v.findViewById(R.id.main_icon_layout_iv3);
            ImageView iv4 = (ImageView) v.findViewById(R.id.main_icon_layout_iv4);
            iv1.setLayoutParams(prams);
            iv2.setLayoutParams(prams);
            iv3.setLayoutParams(prams);
            iv4.setLayoutParams(prams);
            // Slots past the end of the list in the last row keep no image and no click listener,
            // so a 6-icon list leaves the last two cells of row 2 empty.
            if (i * 4 < list.size()) {
                MainIconInfo info = list.get(i * 4);
                ImageLoader.displayImage(info.getLogo(), iv1);
                iv1.setOnClickListener(new IconClickListener(info.getName(), info.getType(), info.getId(),
                        info.getUrl()));
            }
            if (i * 4 + 1 < list.size()) {
                MainIconInfo info = list.get(i * 4 + 1);
                ImageLoader.displayImage(info.getLogo(), iv2);
                iv2.setOnClickListener(new IconClickListener(info.getName(), info.getType(), info.getId(),
                        info.getUrl()));
            }
            if (i * 4 + 2 < list.size()) {
                MainIconInfo info = list.get(i * 4 + 2);
                ImageLoader.displayImage(info.getLogo(), iv3);
                iv3.setOnClickListener(new IconClickListener(info.getName(), info.getType(), info.getId(),
                        info.getUrl()));
            }
            if (i * 4 + 3 < list.size()) {
                MainIconInfo info = list.get(i * 4 + 3);
                ImageLoader.displayImage(info.getLogo(), iv4);
                iv4.setOnClickListener(new IconClickListener(info.getName(), info.getType(), info.getId(),
                        info.getUrl()));
            }
            iconsLayout.addView(v);
        }
    }

    /**
     * 加载轮播图
     */
    private void loadAds() {
        // The carousel is rebuilt only when the response code is 1; any other code leaves the
        // current gallery unchanged.
        ApiClient.getAdList(getActivity(), new ResponseCallback() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T onResponse(T jsonBase) {
                AdListInfo response = (AdListInfo) jsonBase;
                if (response.getCode() == 1) {
                    final List<AdInfo> ads = response.getInfo();
                    // Picture URLs are copied in response order, so gallery position i matches
                    // ads.get(i) in the click handler below.
                    String[] mImageIds = new String[ads.size()];
                    for (int i = 0, len = ads.size(); i < len; i++) {
                        mImageIds[i] = ads.get(i).getPic();
                    }
                    // Starts auto-play with a 4000 ms interval, using the two drawables as the
                    // selected and unselected indicator dots in dotsLayout.
                    adGallery.initAutoPlay(getActivity(), mImageIds, 4000, dotsLayout, R.drawable.point_bg_enable, R.drawable.point_bg_normal);
                    adGallery.setMyOnItemClickListener(new PagerGalleryView.ItemClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            // The ad type string is parsed with Integer.valueOf on each tap; type
                            // 1 opens the web view, type 2 opens goods detail by id, and other
                            // values do nothing.
                            switch (Integer.valueOf(ads.get(position).getType())) {
                                case 1:
                                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                                    intent.putExtra("webview_title", ads.get(position).getTitle());
                                    intent.putExtra("webview_url", ads.get(position).getUrl());
                                    startActivity(intent);
                                    break;
                                case 2:
                                    Intent intent2 = new Intent(getActivity(), GoodDetailActivity.class);
                                    intent2.putExtra("good_detail_id", ads.get(position).getId());
                                    intent2.putExtra("good_detail_flash_open", "");
                                    getActivity().startActivity(intent2);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
                return null;
            }
        }, AdListInfo.class);
    }

    /**
     * 绑定上部的icon
     */
    private void bindTopIcons(List<MainIconInfo> iconInfos) {
        // Needs at least two entries: entry 0 fills the left card and entry 1 the right one, each
        // with a listener built from its own name, type, id and URL.
        iconLeftName.setText(iconInfos.get(0).getName());
        iconLeftDescribe.setText(iconInfos.get(0).getDescribe());
        ImageLoader.displayImage(iconInfos.get(0).getLogo(), iconLeftImage);

        iconRightName.setText(iconInfos.get(1).getName());
        iconRightDescribe.setText(iconInfos.get(1).getDescribe());
        ImageLoader.displayImage(iconInfos.get(1).getLogo(), iconRightImage);
        iconLeftLayout.setOnClickListener(new IconClickListener(iconInfos.get(0).getName(), iconInfos.get(0)
                .getType(), iconInfos.get(0).getId(), iconInfos.get(0).getUrl()));
        iconRightLayout.setOnClickListener(new IconClickListener(iconInfos.get(1).getName(), iconInfos.get(1).getType(),
                iconInfos.get(1).getId(), iconInfos.get(1).getUrl()));
    }

    /**
     * 首页icon部分数据加载。
     */
    private void loadIcons() {
        // On code 1 the icon list is split so that every entry except the last two goes to the
        // grid and the last two go to the top pair. For example 10 icons give 8 grid icons in 2
        // rows, with indexes 8 and 9 on top. Exactly 2 icons give an empty grid, and a single icon
        // hides both areas, so it is not shown.
        ApiClient.getMainIcons(getActivity(), new ResponseCallback() {

            @Override
            @SuppressWarnings("unchecked")
            public <T> T onResponse(T jsonBase) {
                MainIconListInfo response = (MainIconListInfo) jsonBase;
                if (response.getCode() == 1) {
                    List<MainIconInfo> iconInfos = response.getInfo();
                    if (iconInfos != null && iconInfos.size() > 0) {
                        List<MainIconInfo> gridInfos = new ArrayList<MainIconInfo>();
                        List<MainIconInfo> topInfos = new ArrayList<MainIconInfo>();
                        if (iconInfos.size() >= 2) { // 假如大于等于两个Icon，显示最后两个Icon
                            twoIconsLayout.setVisibility(View.VISIBLE);
                            for (int i = 0, len = iconInfos.size(); i < len - 2; i++) {
                                gridInfos.add(iconInfos.get(i));
                            }
                            topInfos.add(iconInfos.get(iconInfos.size() - 2));
                            topInfos.add(iconInfos.get(iconInfos.size() - 1));
                            bindTopIcons(topInfos);
                        } else { // 否则隐藏掉
                            twoIconsLayout.setVisibility(View.GONE);
                        }

                        // Grid visibility follows whether any icons are left after the top two are
                        // taken out.
                        if (gridInfos.size() > 0) {
                            iconsLayout.setVisibility(View.VISIBLE);
                            iconsWrapper.setVisibility(View.VISIBLE);
                            addIconViews(gridInfos);
                        } else {
                            iconsLayout.setVisibility(View.GONE);
                            iconsWrapper.setVisibility(View.GONE);
                        }
                    } else {
                        // With an empty or null list only the top pair is hidden; grid visibility
                        // stays as the last load left it.
                        twoIconsLayout.setVisibility(View.GONE);
                    }
                    // Sections are rebuilt on every successful response, even one without icons.
                    addSortedViews(response);
                }
                // Runs whatever the response code is, so a failed load still ends the
                // pull-to-refresh spinner.
                refreshLayout.setRefreshing(false);
                return null;
            }

        }, MainIconListInfo.class);
    }

    /**
     * Holds one icon's target data and passes it to jumpByType when tapped.
     */
    public class IconClickListener implements View.OnClickListener {

        String title;
        int type;
        String id;
        String url;

        public IconClickListener(String title, String type, String id, String url) {
            this.title = title;
            // The type string is parsed when the listener is built, so a non-numeric type throws
            // during binding in addIconViews or bindTopIcons, not on a tap.
            this.type = Integer.valueOf(type);
            this.id = id;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            jumpByType(title, type, id, url);
        }
    }

    /**
     * 下拉滚动的监听事件处理 。
     */
    @Override
    public void onScrolled(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Offsets from 0 to 255 become the alpha byte of both colours: y = 10 gives "a", padded to
        // "0a", so the bar becomes "#0affffff". Above 255 both colours are fully opaque, and a
        // negative offset leaves them unchanged, so hex text of a negative number is never parsed.
        alphaHex = Integer.toHexString(y);
        if (y > 255 || y < 0) {
            if (y > 0 && y > 255) {
                topLine.setBackgroundColor(Color.parseColor("#ffc8c8c8"));
                titleBar.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
        } else {
            if (alphaHex.length() <= 1) {
                alphaHex = "0" + alphaHex;
            }
            topLine.setBackgroundColor(Color.parseColor("#" + alphaHex + "c8c8c8"));
            titleBar.setBackgroundColor(Color.parseColor("#" + alphaHex + "ffffff"));
        }
        // The back-to-top button appears only once the page has scrolled more than one screen
        // height; at or below that the gallery's focusability is also turned off again.
        if (y > AppUtils.getScreenHeight()) {
            upButton.setVisibility(View.VISIBLE);
        }else{
            adGallery.setFocusable(false);
            adGallery.setFocusableInTouchMode(false);
            upButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Search opens SearchFragment through the host activity, which must be a MainActivity for
        // the cast to work; the scan button needs the stored login flag.
        switch (v.getId()) {
            case R.id.fragment_main_search_rl://搜索
                SearchFragment searchFragment = new SearchFragment();
                ((MainActivity) getActivity()).showFragment(searchFragment);
                break;
            case R.id.fragment_main_iv_qr://扫描二维码
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    getActivity().startActivity(new Intent(getActivity(), CaptureActivity.class));
                } else {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.fragment_main_nonetwork_layout:
                if (AppUtils.isNetworkAvailable(getActivity())){
                    // The offline panel works as a retry button: it checks the network again and,
                    // if it is up, shows the content and asks the host activity to run its own
                    // network check between the two loads.
                    refreshLayout.setVisibility(View.VISIBLE);
                    noNetworkLayout.setVisibility(View.GONE);
                    mainFrame.setVisibility(View.VISIBLE);
                    loadAds();
                    ((MainActivity)getActivity()).checkNetworkAndInit();
                    loadIcons();
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, then binds views and may start loading; initViews must follow
        // inflation because it looks up every view from rootView.
        rootView = inflater.inflate(R.layout.main_fragment, null);
        initViews();
        return rootView;
    }
}
