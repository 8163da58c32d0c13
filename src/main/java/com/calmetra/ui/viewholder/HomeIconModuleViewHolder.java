/*
 * Turns a flat icon list into a paged grid. setData splits the icons into pages of 10 and gives
 * each page its own EasyRecyclerView with a 5-column grid. The pages go to the ViewPager through
 * IconPageAdapter. The pager's height depends on how many rows the icons need, and the page
 * indicator appears only when there is more than one page. A page-change listener slides the
 * indicator, and it is replaced on every bind so listeners never pile up.
 */
package com.calmetra.ui.viewholder;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.IconInfo;
import com.calmetra.model.IconModuleInfo;
import com.calmetra.model.ModuleInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.adapter.IconAdapter;
import com.calmetra.ui.adapter.IconPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomeIconModuleViewHolder extends BaseViewHolder<ModuleInfo> {
    private ViewPager iconPager;
    /**
     * Page count from the latest setData; it is 0 until the first bind.
     */
    private int pageCount = 0;
    private IconAdapter iconAdapter;
    private EasyRecyclerView pageRecycler;
    private View indicator;
    private FrameLayout indicatorLayout;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public HomeIconModuleViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_layout_icon);

        iconPager = $(R.id.home_layout_icon_viewpager);
        indicatorLayout=$(R.id.home_layout_icon_indecator_layout);
        indicator = $(R.id.home_layout_icon_indecator);
    }

    @Override
    public void setData(ModuleInfo data) {
        IconModuleInfo iconData = data.getIconData();
        // Each page holds up to 10 icons in two rows of 5
        pageCount = (int) Math.ceil(iconData.getIconInfo().size() / 10.0);
        // With one page or none the indicator is hidden. The height fits one 65 dp row for up to 5
        // icons, or two rows (130 dp) for 6 to 10 icons; for example, 7 icons get 130 dp.
        if (pageCount<=1){
            indicatorLayout.setVisibility(View.GONE);
            if (iconData.getIconInfo().size()>5){
                iconPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(130)));
            }else {
                iconPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(65)));
            }
        }else {
            indicatorLayout.setVisibility(View.VISIBLE);
            // With several pages the height is always two rows, because every page except the last
            // holds a full 10 icons.
            iconPager.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(130)));
        }
        List<EasyRecyclerView> recyclerList = new ArrayList<>();
        // The loop calls splitList.get(i) for each of the pageCount pages, so it depends on
        // splitList returning at least that many chunks.
        List<List<IconInfo>> splitList = AppUtils.splitList(iconData.getIconInfo(), 10);
        for (int i = 0; i < pageCount; i++) {
            // Every bind builds a new recycler and adapter for each page; the fields end up
            // holding only the last page's objects.
            pageRecycler = new EasyRecyclerView(getContext());
            pageRecycler.setBackgroundColor(Color.parseColor("#ffffff"));
            iconAdapter = new IconAdapter(getContext());
            pageRecycler.setAdapter(iconAdapter);
            // Five columns per row, so a full page of 10 icons fills two rows.
            pageRecycler.setLayoutManager(new GridLayoutManager(getContext(), 5));
            iconAdapter.clear();
            List<IconInfo> pageList = splitList.get(i);
            iconAdapter.addAll(pageList);
            recyclerList.add(pageRecycler);
        }
        // A new page adapter on each bind replaces the pages of the module bound before.
        iconPager.setAdapter(new IconPageAdapter(recyclerList));
        // The old listener is removed before the new one is added; otherwise each rebind would add
        // one more listener and run the indicator animation once per stacked listener.
        if (pageChangeListener != null) {
            iconPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The indicator has only two positions: page 0 moves it to 0 and every other page
                // moves it to 35 dp. With 3 pages, pages 1 and 2 share the same position. Each
                // animation starts from the current translation, so an animation cut off partway
                // carries on from where the indicator is.
                if (position == 0) {
                    float translationX = indicator.getTranslationX();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX", translationX, 0);
                    animator.setDuration(200);
                    animator.start();
                } else {
                    float translationX = indicator.getTranslationX();
                    ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX", translationX, AppUtils.dpToPx(35));
                    animator.setDuration(200);
                    animator.start();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        iconPager.addOnPageChangeListener(pageChangeListener);
    }
}
