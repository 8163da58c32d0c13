/*
 * Presents a news section as a horizontal pager in which each page shows one headline with an
 * optional logo plus up to five linked entries. loadPageCount asks for page 1 to learn the item
 * count, derives the page total, then starts loadNextPages and attaches the adapter. loadNextPages
 * requests pages in batches of at most five. Replies can arrive in any order, so loadPage parks
 * each in arrivedPages and appends to pageViews only pages that extend the run from page 1 without
 * gaps. onPageSelected updates the position label and starts the next batch near the end of the
 * loaded pages, and tapping any entry opens NewsContentActivity.
 */
package com.calmetra.ui.mainchildview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.ImageLoader;
import com.calmetra.model.NewsInfo;
import com.calmetra.model.NewsListInfo;
import com.calmetra.toolbar.ToolBarActivity;

import java.util.ArrayList;
import java.util.List;

//资讯数据
public class NewsInfoActivity
        extends ToolBarActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private TextView positionView;
    /**
     * Pages in display order; index i holds page i+1, and the adapter reads its count and views
     * from here.
     */
    private ArrayList<View> pageViews = new ArrayList<>();
    /**
     * Built pages keyed by their 1-based page number, kept until the pages before them arrive.
     */
    private SparseArray<View> arrivedPages = new SparseArray<>();
    /**
     * Number of successful replies so far; compared with requestedCount to tell whether the
     * current batch is complete.
     */
    private int loadedCount = 0;
    /**
     * Highest page number requested so far, capped at totalPages.
     */
    private int requestedCount = 0;
    /**
     * Holds the raw item count briefly in loadPageCount, then the number of pages.
     */
    private int totalPages = 0;

    //pageView的集合
    private PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ViewPager vPager = (ViewPager) container;
            View view = pageViews.get(position);
            vPager.removeView(view);
        }


        @Override
        public int getCount() {
            return pageViews.size();
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches each key to its view.
            return arg0 == (arg1);
        }


        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager vPager = (ViewPager) container;
            View view = pageViews.get(position);
            vPager.addView(view);
            return pageViews.get(position);
        }
    };

    //加载每页新闻
    private void loadPage(int pageIndex) {
        ApiClient.getNewsList(this, pageIndex + "", new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
            NewsListInfo newsListInfo = (NewsListInfo) data;
            if (newsListInfo.getCode() == 1) {//请求成功
                // Math.random() is below 1, so num is 0 or 1 and each of the two layouts is picked
                // about half the time.
                int num = (int) (Math.random() * 2);
                LayoutInflater inflater = getLayoutInflater();
                View pageView;
                if (num == 0) {
                    pageView = inflater.inflate(R.layout.news_info_imageup_view, null);
                } else {
                    pageView = inflater.inflate(R.layout.news_info_imagecenter_view, null);
                }
                bindNewsItem(pageView, newsListInfo);
                // the pages are asked for together and their replies come in any order: each is shown in its turn
                arrivedPages.put(pageIndex, pageView);
                // Example: pages 1 to 5 are requested and page 3 replies first; it waits under key
                // 3 because key 1 is missing. When page 1 arrives it is appended, the loop then
                // looks for key 2, finds none and stops; when page 2 arrives both 2 and 3 are
                // appended.
                while (arrivedPages.get(pageViews.size() + 1) != null) {
                    pageViews.add(arrivedPages.get(pageViews.size() + 1));
                }
                pagerAdapter.notifyDataSetChanged();
                // Counts replies, not appended pages, so it can reach the batch size while some
                // pages still wait in arrivedPages.
                loadedCount++;
            }
                return null;
            }
        }, NewsListInfo.class);
    }

    //绑定新闻的每页
    private void bindNewsItem(View pageView, NewsListInfo newsListInfo) {
        TextView titleView1 = (TextView) pageView.findViewById(R.id.news_info_imageup_lefttop_tv);
        TextView resourceView1 = (TextView) pageView.findViewById(R.id.news_info_imageup_lefttop_tv2);
        TextView titleView2 = (TextView) pageView.findViewById(R.id.news_info_imageup_righttop_tv);
        TextView resourceView2 = (TextView) pageView.findViewById(R.id.news_info_imageup_righttop_tv2);
        TextView titleView3 = (TextView) pageView.findViewById(R.id.news_info_imageup_center_tv);
        TextView resourceView3 = (TextView) pageView.findViewById(R.id.news_info_imageup_center_tv2);
        TextView titleView4 = (TextView) pageView.findViewById(R.id.news_info_imageup_leftbottom_tv);
        TextView resourceView4 = (TextView) pageView.findViewById(R.id.news_info_imageup_leftbottom_tv2);
        TextView titleView5 = (TextView) pageView.findViewById(R.id.news_info_imageup_rightbottom_tv);
        TextView resourceView5 = (TextView) pageView.findViewById(R.id.news_info_imageup_rightbottom_tv2);
        RelativeLayout itemView1 = (RelativeLayout) pageView.findViewById(R.id.news_info_imageup_lefttop_rl);
        RelativeLayout itemView2 = (RelativeLayout) pageView.findViewById(R.id.news_info_imageup_righttop_rl);
        LinearLayout itemView3 = (LinearLayout) pageView.findViewById(R.id.news_info_imageup_center_ll);
        RelativeLayout itemView4 = (RelativeLayout) pageView.findViewById(R.id.news_info_imageup_leftbottom_rl);
        RelativeLayout itemView5 = (RelativeLayout) pageView.findViewById(R.id.news_info_imageup_rightbottom_rl);
        ImageView logoView = (ImageView) pageView.findViewById(R.id.news_info_imageup_iv);
        TextView titleView6 = (TextView) pageView.findViewById(R.id.news_info_imageup_iv_tv);
        TextView resourceView6 = (TextView) pageView.findViewById(R.id.news_info_imageup_iv_resource_tv);
        LinearLayout centerView = (LinearLayout) pageView.findViewById(R.id.news_info_imageup_ll);
        // The page's own title and source go in the logo area, which opens the page's own ID when
        // tapped.
        titleView6.setText(newsListInfo.getTitle());
        resourceView6.setText(newsListInfo.getResource());
        FrameLayout.LayoutParams llParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        llParams.leftMargin = 20;
        llParams.rightMargin = 20;
        // An empty logo string centers the text block and shows the source; otherwise the block
        // sits at the bottom with a margin, the source line is hidden and the logo image is
        // loaded.
        if (newsListInfo.getLogo().equals("")) {
            llParams.gravity = Gravity.CENTER_VERTICAL;
            centerView.setLayoutParams(llParams);
            resourceView6.setVisibility(View.VISIBLE);
        } else {
            llParams.gravity = Gravity.BOTTOM;
            llParams.bottomMargin = 10;
            centerView.setLayoutParams(llParams);
            resourceView6.setVisibility(View.GONE);
            ImageLoader.displayImage(newsListInfo.getLogo(), logoView);//logo是个借口图片地址
        }
        logoView.setOnClickListener(new NewsItemClickListener(newsListInfo.getId()
                , newsListInfo.getTitle()));
        // Up to five list entries fill the five slots in order; with fewer entries the remaining
        // slots keep their layout text and get no click listener, and entries past the fifth are
        // not shown.
        List<NewsInfo> list = newsListInfo.getList();
        int count = list.size();
        if (count >= 1) {
            titleView1.setText(list.get(0).getTitle());
            resourceView1.setText(list.get(0).getResource());
            itemView1.setOnClickListener(new NewsItemClickListener(list.get(0).getNewsId(),
                    list.get(0).getTitle()));
        }
        if (count >= 2) {
            titleView2.setText(list.get(1).getTitle());
            resourceView2.setText(list.get(1).getResource());
            itemView2.setOnClickListener(new NewsItemClickListener(list.get(1).getNewsId(),
                    list.get(1).getTitle()));
        }
        if (count >= 3) {
            titleView3.setText(list.get(2).getTitle());
            resourceView3.setText(list.get(2).getResource());
            itemView3.setOnClickListener(new NewsItemClickListener(list.get(2).getNewsId(),
                    list.get(2).getTitle()));
        }
        if (count >= 4) {
            titleView4.setText(list.get(3).getTitle());
            resourceView4.setText(list.get(3).getResource());
            itemView4.setOnClickListener(new NewsItemClickListener(list.get(3).getNewsId(),
                    list.get(3).getTitle()));
        }
        if (count >= 5) {
            titleView5.setText(list.get(4).getTitle());
            resourceView5.setText(list.get(4).getResource());
            itemView5.setOnClickListener(new NewsItemClickListener(list.get(4).getNewsId(),
                    list.get(4).getTitle()));
        }
    }

    private void initViews() {
        positionView = (TextView) findViewById(R.id.news_vPager_position_tv);
        viewPager = (ViewPager) findViewById(R.id.news_vPager);
        // The adapter and page listener are attached only after the count reply, from
        // loadPageCount.
        loadPageCount();
    }

    //加载总页数
    private void loadPageCount() {
        // Page 1 is requested here only to read the count; loadNextPages requests it again to
        // build its view.
        ApiClient.getNewsList(this, "" + 1, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                NewsListInfo newsListInfo = (NewsListInfo) data;
                if (newsListInfo.getCode() == 1) {//请求成功
                    //数据条数之和
                    totalPages = newsListInfo.getCnt();
                    // Rounds up the division by 6: a count of 13 gives 3 pages, 12 gives 2, and 0
                    // gives 0 pages, so no page is requested.
                    if (totalPages % 6 != 0) {
                        totalPages = totalPages / 6 + 1;
                    } else {
                        totalPages = totalPages / 6;
                    }
                    loadNextPages();
                    //显示第一页和总页数
                    positionView.setText("1/" + totalPages);
                    viewPager.setOnPageChangeListener(NewsInfoActivity.this);
                    // pageViews may still be empty when the adapter is set; pages appear as
                    // loadPage notifies it.
                    viewPager.setAdapter(pagerAdapter);//pageView的数据集合
                }
                return null;
            }
        }, NewsListInfo.class);
    }

    //加载后面5页新闻
    private void loadNextPages() {
        // Each call requests the next pages after loadedCount, up to five and never past
        // totalPages; with totalPages 12 the batches are pages 1-5, 6-10 and 11-12.
        requestedCount = Math.min(loadedCount + 5, totalPages);
        if ((totalPages - loadedCount) >= 5) {
            for (int i = loadedCount; i < loadedCount + 5; i++) {
                loadPage(i + 1);//偏移
            }
        } else {
            for (int i = loadedCount; i < totalPages; i++) {
                loadPage(i + 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_info_list_view);
        String title = getIntent().getStringExtra("news_info_title");
        setTitleText(title);
        initViews();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        positionView.setText((arg0 + 1) + "/" + totalPages);
        // The next batch starts only when the whole current batch has replied and the user lands
        // on the second-to-last loaded page; for example with 5 pages loaded, selecting position 3
        // (page 4) requests pages 6 to 10.
        if (loadedCount < totalPages && loadedCount == requestedCount && arg0 == (loadedCount - 2)) {
            loadNextPages();//加载下一页
        }
    }

    private class NewsItemClickListener implements View.OnClickListener {
        private String newsId;
        private String newsTitle;

        public NewsItemClickListener(String newsId, String newsTitle) {
            this.newsId = newsId;
            this.newsTitle = newsTitle;
        }
        @Override
        public void onClick(View v) {
            // Passes the section name from this activity's own intent, so the article screen keeps
            // the same toolbar title.
            startActivity(new Intent(NewsInfoActivity.this, NewsContentActivity.class)
                    .putExtra("news_content_id", newsId)
                    .putExtra("news_content_titel", newsTitle)
                    .putExtra("news_title", getIntent().getStringExtra("news_info_title")));
        }
    }
}
