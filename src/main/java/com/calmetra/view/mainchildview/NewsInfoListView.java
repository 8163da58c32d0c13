/*
 * Shows news in a ViewPager where each page is filled from one NewsListInfo: a lead item with an
 * optional logo image, followed by up to five headline rows that can each be clicked. The
 * constructor's count is turned into a number of pages of six items each. Pages are then requested
 * from ApiClient in batches of up to five, and each result goes to a NewsPageLoadHandler built
 * with this view. pages and currentPage are package-private fields, and bindNewsPage is the
 * package-visible method that fills one page view from its data. A text indicator shows the
 * selected page as n/total.
 */
package com.calmetra.view.mainchildview;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.api.ApiClient;
import com.calmetra.image.ImageLoader;
import com.calmetra.model.NewsInfo;
import com.calmetra.model.NewsListInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯列表视图。
 * 
 */
public class NewsInfoListView implements OnPageChangeListener {
    private View rootView;

    private ViewPager viewPager;
    private TextView pageIndicator;
    /**
     * Holds the page views; initView creates it empty.
     */
    ArrayList<View> pages;
    /**
     * Zero-based index from which loadPages starts requesting; onPageSelected compares the
     * selected page with it.
     */
    int currentPage = 0;// 当前视图页号
    /**
     * Built during field initialization, before the constructor body runs, so the adapter receives
     * this view before activity and pageCount are set.
     */
    PagerAdapter pagerAdapter = new NewsPagerAdapter(this);

    Activity activity;
    /**
     * Holds the item count passed in until initView turns it into a page count.
     */
    private int pageCount;

    public NewsInfoListView(Activity activity, int pageCount) {
        this.activity = activity;
        this.pageCount = pageCount;
        // 初始化消息视图
        initView();
    }

    private void loadPage(int page) {
        // page is one-based; each call sends one request and gives its result to a new
        // NewsPageLoadHandler.
        new ApiClient().loadNewsList(activity, String.valueOf(page), new NewsPageLoadHandler(this));
    }

    /**
     * Fills one page view from data: first the lead title, source and optional logo, then up to
     * five rows from data.getList(). Items past the fifth are not shown, and rows past the list
     * size keep their layout defaults.
     */
    final void bindNewsPage(View page, NewsListInfo data) {

        TextView title1View = (TextView) page.findViewById(R.id.layout_news_page_title1);
        TextView author1View = (TextView) page.findViewById(R.id.layout_news_page_author1);
        TextView title2View = (TextView) page.findViewById(R.id.layout_news_page_title2);
        TextView author2View = (TextView) page.findViewById(R.id.layout_news_page_author2);
        TextView title3View = (TextView) page.findViewById(R.id.layout_news_page_title3);
        TextView author3View = (TextView) page.findViewById(R.id.layout_news_page_author3);
        TextView title4View = (TextView) page.findViewById(R.id.layout_news_page_title4);
        TextView author4View = (TextView) page.findViewById(R.id.layout_news_page_author4);
        TextView title5View = (TextView) page.findViewById(R.id.layout_news_page_title5);
        TextView author5View = (TextView) page.findViewById(R.id.layout_news_page_author5);

        RelativeLayout row1 = (RelativeLayout) page.findViewById(R.id.layout_news_page_row1);
        RelativeLayout row2 = (RelativeLayout) page.findViewById(R.id.layout_news_page_row2);
        // row3 is looked up as a LinearLayout, unlike the other rows, so this cast has to match
        // that row's type in the layout.
        LinearLayout row3 = (LinearLayout) page.findViewById(R.id.layout_news_page_row3);
        RelativeLayout row4 = (RelativeLayout) page.findViewById(R.id.layout_news_page_row4);
        RelativeLayout row5 = (RelativeLayout) page.findViewById(R.id.layout_news_page_row5);

        ImageView imgView = (ImageView) page.findViewById(R.id.layout_news_page_image);
        TextView idNameView = (TextView) page.findViewById(R.id.layout_news_page_id_name);
        TextView authorView = (TextView) page.findViewById(R.id.layout_news_page_author);
        LinearLayout ll = (LinearLayout) page.findViewById(R.id.layout_news_pageid_layout);

        idNameView.setText(data.getTitle());
        authorView.setText(data.getResource());
        
        // The margins are 20 pixels on the left and right; because the params are FrameLayout
        // params, ll is expected to sit inside a FrameLayout in the page layout.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = 20;
        layoutParams.rightMargin = 20;
        
        // With an empty logo string, the text block is centred vertically and the source stays
        // visible; otherwise the block sits at the bottom, 10 pixels up, the source is hidden and
        // the logo is loaded into imgView.
        if(data.getLogo().equals("")){
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ll.setLayoutParams(layoutParams);
            authorView.setVisibility(View.VISIBLE);
        } else{
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.bottomMargin = 10;
            ll.setLayoutParams(layoutParams);
            authorView.setVisibility(View.GONE);
            ImageLoader.getInstance(activity).displayImage(data.getLogo(), imgView, false, false);
        }
        // The image click carries the page's id, while each row below carries its own item's
        // newsId.
        imgView.setOnClickListener(new MyOnClickListener(this, data.getId(), data.getTitle()));

        final List<NewsInfo> list = data.getList();
        int size = list.size();

        // A row is filled only if the list reaches it; with three items, rows 1 to 3 get text and
        // click listeners and rows 4 and 5 stay as inflated.
        if (size >= 1) {
            title1View.setText(list.get(0).getTitle());
            author1View.setText(list.get(0).getResource());
            row1.setOnClickListener(new MyOnClickListener(this, list.get(0).getNewsId(), list.get(0).getTitle()));

        }
        if (size >= 2) {

            title2View.setText(list.get(1).getTitle());
            author2View.setText(list.get(1).getResource());
            row2.setOnClickListener(new MyOnClickListener(this, list.get(1).getNewsId(), list.get(1).getTitle()));
        }
        if (size >= 3) {

            title3View.setText(list.get(2).getTitle());
            author3View.setText(list.get(2).getResource());
            row3.setOnClickListener(new MyOnClickListener(this, list.get(2).getNewsId(), list.get(2).getTitle()));
        }
        if (size >= 4) {

            title4View.setText(list.get(3).getTitle());
            author4View.setText(list.get(3).getResource());
            row4.setOnClickListener(new MyOnClickListener(this, list.get(3).getNewsId(), list.get(3).getTitle()));
        }
        if (size >= 5) {

            title5View.setText(list.get(4).getTitle());
            author5View.setText(list.get(4).getResource());
            row5.setOnClickListener(new MyOnClickListener(this, list.get(4).getNewsId(), list.get(4).getTitle()));
        }

    }

    /**
     * 加载布局并初始化控件
     */
    @SuppressWarnings({ "deprecation" })
    private void initView() {

        rootView = View.inflate(activity, R.layout.layout_news_list, null);

        ImageButton backButton = (ImageButton) rootView.findViewById(R.id.layout_news_back);
        // The back button gets a listener that holds this view.
        backButton.setOnClickListener(new NewsBackClickListener(this));

        pageIndicator = (TextView) rootView.findViewById(R.id.layout_news_page_switcher);
        viewPager = (ViewPager) rootView.findViewById(R.id.layout_news_view_pager);

        pages = new ArrayList<View>();
        // Ceiling division by six: 13 items give 13/6+1 = 3 pages, 12 items give 2, and 0 gives 0.
        if (pageCount % 6 != 0) {
            pageCount = pageCount / 6 + 1;
        } else {
            pageCount /= 6;
        }
        // The requests are sent before the adapter is attached, and the indicator starts at page
        // 1.
        loadPages();
        pageIndicator.setText("1/" + pageCount);

        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadPages() {
        // Requests up to five pages, starting one after currentPage; for example, with currentPage
        // 0 and 8 pages it asks for pages 1 to 5, and with 3 pages it asks for 1 to 3.
        if (pageCount - currentPage >= 5) {// 分页数大于当前页+4，加载5个视图
            for (int i = currentPage; i < currentPage + 5; i++) {
                loadPage(i + 1);
            }
        } else {
            for (int i = currentPage; i < pageCount; i++) {
                loadPage(i + 1);
            }
        }
    }

    public View getView() {
        return rootView;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // The pager index is zero-based, so index 0 shows "1/total".
        pageIndicator.setText(String.valueOf(arg0 + 1) + "/" + String.valueOf(pageCount));
        if (currentPage < pageCount) {
            // A new batch is requested only when the selected index is two less than currentPage
            // and currentPage is still below pageCount; for example, with currentPage 5, selecting
            // index 3 starts loadPages at page 6.
            if (arg0 == currentPage - 2) {
                loadPages();
            }
        }
    }
}
