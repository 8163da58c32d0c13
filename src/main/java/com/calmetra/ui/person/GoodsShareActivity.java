/*
 * Shows a paged list of goods the user can share, with pull-to-refresh and load-more, an
 * explanation dialog, a tip bar and a one-time guide overlay. onCreate wires the views and
 * listeners, then calls loadShares(true) for the first page. Each response is parsed as ShareInfo
 * in a Converter, which appends the page to items, rebuilds the adapter from that list and turns
 * load-more on or off by comparing items with the reported total. pageIndex, items, shareInfo and
 * firstLoad are shared between the refresh listener and that callback. onActivityResult forwards
 * results to the share SDK.
 */
package com.calmetra.ui.person;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.BaseActivity;
import com.calmetra.R;
import com.calmetra.net.Converter;
import com.calmetra.net.MallApi;
import com.calmetra.model.AllOrderItemInfo;
import com.calmetra.model.ShareInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.SpUtil;
import com.calmetra.ui.viewholder.ShareViewHolder;
import com.calmetra.widget.TwinkleRefreshLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class GoodsShareActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private RecyclerArrayAdapter adapter;
    private TwinkleRefreshLayout refreshLayout;
    /**
     * One-based page number sent to the server. Refresh sets it back to 1, load-more increments it
     * before the request, and a failed load-more decrements it again, so the next pull asks for
     * the same page.
     */
    private int pageIndex = 1;
    /**
     * Only the first response decides whether the empty image or the list is shown; later
     * responses never switch between them.
     */
    private boolean firstLoad = true;
    /**
     * Holds the most recent response, successful or not. The tip button reads the share
     * explanation from it, so the button does nothing until a response arrives.
     */
    private ShareInfo shareInfo;
    private int totalCount = 0;
    /**
     * All pages loaded so far. The adapter is cleared and refilled from this list after every
     * response, so it must be cleared together with the adapter on refresh.
     */
    private List<AllOrderItemInfo> items = new ArrayList<>();
    private FrameLayout backLayout;
    private ImageView tipButton;
    private ImageView emptyView;
    private ImageView guideImage;
    private LinearLayout tipLayout;
    private TextView tipText;
    private int screenWidth;
    private int screenHeight;
    /**
     * While this static field is null, each PatchProxy guard in the file falls through to the
     * normal body; when it is set, accessDispatch runs instead and the method returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1058, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1058, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_share_layout);
        guideImage = (ImageView) findViewById(R.id.goods_share_guide);
        tipLayout = (LinearLayout) findViewById(R.id.goods_share_tip_layout);
        tipText = (TextView) findViewById(R.id.goods_share_tip);
        backLayout = (FrameLayout) findViewById(R.id.share_iv_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1050, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1050, new Class[]{View.class}, Void.TYPE);
                    return;
                } else {
                    finish();
                }
            }
        });
        tipButton = (ImageView) findViewById(R.id.share_tip);
        tipButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1051, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1051, new Class[]{View.class}, Void.TYPE);
                    return;
                } else {
                    // Before the first response shareInfo is null, so a tap shows no dialog.
                    if (shareInfo != null) {
                        DialogHelper.showMessageDialog(GoodsShareActivity.this, "分享说明", shareInfo.getShareExplain(), "知道了", "", false, false, null);
                    }
                }
            }
        });
        emptyView = (ImageView) findViewById(R.id.doods_share_layout_empty);
        refreshLayout = (TwinkleRefreshLayout) findViewById(R.id.goods_share_refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.goods_share_layout_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1052, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1052, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    return;
                } else {
                    // Refresh drops every loaded row and restarts from page 1; loadShares(true)
                    // later ends the refresh animation.
                    pageIndex = 1;
                    adapter.clear();
                    items.clear();
                    loadShares(true);
                }
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                if (PatchProxy.isSupport(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1053, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{refreshLayout}, this, changeQuickRedirect, false, 1053, new Class[]{TwinklingRefreshLayout.class}, Void.TYPE);
                    return;
                } else {
                    // The page is advanced before the request; if the response fails, transform
                    // steps it back.
                    pageIndex++;
                    loadShares(false);
                }
            }
        });
        //设置适配器
        adapter = new RecyclerArrayAdapter<AllOrderItemInfo>(this) {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1054, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                    return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1054, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                } else {
                    return new ShareViewHolder(parent);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // Adds a blank 10dp footer as bottom spacing; onBindView has nothing to update.
        adapter.addFooter(new RecyclerArrayAdapter.ItemView() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public View onCreateView(ViewGroup parent) {
                if (PatchProxy.isSupport(new Object[]{parent}, this, changeQuickRedirect, false, 1055, new Class[]{ViewGroup.class}, View.class)) {
                    return (View) PatchProxy.accessDispatch(new Object[]{parent}, this, changeQuickRedirect, false, 1055, new Class[]{ViewGroup.class}, View.class);
                } else {
                    View view = new View(GoodsShareActivity.this);
                    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(10)));
                    return view;
                }

            }

            @Override
            public void onBindView(View headerView) {

            }
        });
        // The guide shows until the user dismisses it, because the stored flag defaults to true
        // and is written as false only by the touch handler below.
        if (SpUtil.getBoolean("share_guide_show_boolean", true)) {
            guideImage.setVisibility(View.VISIBLE);
            ImageLoader.loadImageResource(this, R.drawable.share_guide, guideImage);
        } else {
            guideImage.setVisibility(View.GONE);
        }
        screenWidth = AppUtils.getScreenWidth();
        screenHeight = AppUtils.getScreenHeight();
        // Single-element arrays let the anonymous touch listener update the press position while
        // the captured variables stay final.
        final float[] starX = new float[1];
        final float[] starY = new float[1];
        guideImage.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 1056, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 1056, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                } else {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // Records where the press started; the release check uses this start
                            // point, not where the finger lifts.
                            starX[0] = motionEvent.getRawX();
                            starY[0] = motionEvent.getRawY();
                            break;
                        case MotionEvent.ACTION_UP:
                            //按下位置在屏幕高度65%-85%之间时关闭引导，且不再显示
                            if (starY[0] > 0.65 * screenHeight && starY[0] < 0.85 * screenHeight) {
                                guideImage.setVisibility(View.GONE);
                                SpUtil.putBoolean("share_guide_show_boolean", false);
                            }
                            break;
                    }
                    // Returning true for every event, including ACTION_DOWN, makes the guide
                    // receive the later ACTION_UP; returning false on the press would lose the
                    // release.
                    return true;
                }

            }
        });
        // The first load counts as a refresh, so its response ends the refresh animation and
        // leaves pageIndex unchanged if it fails.
        loadShares(true);
    }

    /**
     * Requests page pageIndex and applies the result. The refresh flag chooses which animation to
     * end and whether a failure rolls back the page counter.
     */
    private void loadShares(final boolean refresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1059, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1059, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        MallApi.shareGoods(this, pageIndex + "", new Converter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public <T> T transform(T data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1057, new Class[]{Object.class}, Object.class)) {
                    return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1057, new Class[]{Object.class}, Object.class);
                } else {
                    // The field is overwritten even with a failed or null response, so the tip
                    // dialog always reflects the latest reply.
                    shareInfo = (ShareInfo) data;
                    if (shareInfo != null && shareInfo.getCode() == 1) {
                        // An empty tip hides the tip bar; otherwise the bar shows the server text.
                        if (shareInfo.getTip().equals("")) {
                            tipLayout.setVisibility(View.GONE);
                        } else {
                            tipLayout.setVisibility(View.VISIBLE);
                            tipText.setText(shareInfo.getTip());
                        }
                        // The new page is appended to items and the adapter is rebuilt from the
                        // whole list, not just from the new rows.
                        for (AllOrderItemInfo item : shareInfo.getList()) {
                            items.add(item);
                        }
                        adapter.clear();
                        adapter.addAll(items);
                        //判断是否还有更多商品
                        totalCount = shareInfo.getCnt();
                        // Load-more stops once the loaded rows reach the server count. For
                        // example, with cnt 25 and pages of 10, page 2 leaves 20 rows and
                        // load-more stays on, while page 3 brings 25 and turns it off.
                        if (items.size() >= totalCount) {
                            refreshLayout.setEnableLoadmore(false);
                        } else {
                            adapter.resumeMore();
                            refreshLayout.setEnableLoadmore(true);
                        }
                    } else {
                        // On failure or a null response the tip bar is hidden. Only a load-more
                        // rolls back pageIndex, because a refresh already sits at page 1.
                        tipLayout.setVisibility(View.GONE);
                        if (!refresh) {
                            pageIndex--;
                        }
                    }
                    if (firstLoad) {
                        // Any non-zero code shows the list, even one that is not 1, while null or
                        // code 0 shows the empty image. When the first page already holds
                        // everything, load-more is turned off here as well.
                        if (shareInfo != null && shareInfo.getCode() != 0) {
                            emptyView.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            totalCount = shareInfo.getCnt();
                            if (totalCount <= shareInfo.getList().size()) {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }
                        firstLoad = false;
                    }
                    // The animation that was started must be ended, or the refresh layout keeps
                    // showing its spinner.
                    if (refresh) {
                        refreshLayout.finishRefreshing();
                    } else {
                        refreshLayout.finishLoadmore();
                    }
                    return null;
                }

            }
        }, ShareInfo.class);
    }

    /**
     * Every activity result is also forwarded to UMShareAPI so the share SDK can finish handling
     * results of its own requests.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 1060, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1060, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }
    }
}
