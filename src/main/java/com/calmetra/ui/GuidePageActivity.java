/*
 * Shows a four-page image guide in a ViewPager. The start button appears only on the last page; it
 * opens MainActivity, passes on the action of the launching intent when there is one, and then
 * finishes.
 */
package com.calmetra.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.calmetra.R;
import com.calmetra.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private Button startButton;
    /**
     * Holds the four page views created once in setupViews; the adapter only attaches and detaches
     * these, it never creates views.
     */
    private List<ImageView> pageViews = new ArrayList<ImageView>();

    private void setupViews() {
        pager = (ViewPager) findViewById(R.id.guide_page_layout_viewpager);
        startButton = (Button) findViewById(R.id.guide_page_layout_btn);
        // Every page fills the pager, and FIT_XY stretches each image to that size.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        ImageView imageView1 = new ImageView(this);
        ImageView imageView2 = new ImageView(this);
        ImageView imageView3 = new ImageView(this);
        ImageView imageView4 = new ImageView(this);

        imageView1.setLayoutParams(params);
        imageView2.setLayoutParams(params);
        imageView3.setLayoutParams(params);
        imageView4.setLayoutParams(params);

        imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView4.setScaleType(ImageView.ScaleType.FIT_XY);
        ImageLoader.load(R.drawable.yindao_iv1, imageView1);
        ImageLoader.load(R.drawable.yindao_iv2, imageView2);
        ImageLoader.load(R.drawable.yindao_iv3, imageView3);
        ImageLoader.load(R.drawable.yindao_iv4, imageView4);

        pageViews.add(imageView1);
        pageViews.add(imageView2);
        pageViews.add(imageView3);
        pageViews.add(imageView4);
        pager.setOnPageChangeListener(this);
        pager.setAdapter(new PagerAdapter() {

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is detached but kept in the list, so instantiateItem can add it again
                // when the page comes back.
                container.removeView(pageViews.get(position));

            }

            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                // The view itself is the page key, which is why isViewFromObject compares by
                // identity.
                return pageViews.get(position);

            }

            @Override
            public boolean isViewFromObject(View viewFrom, Object objectTo) {
                return viewFrom == objectTo;
            }

        });
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty action on the launching intent is copied to the MainActivity intent;
                // with no action, a plain intent is used.
                if (!TextUtils.isEmpty(getIntent().getAction())) {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class).setAction(getIntent().getAction()));
                } else {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                }
                // Finishing removes the guide from the back stack.
                GuidePageActivity.this.finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page_layout);
        setupViews();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        // Index 3 is the fourth and last page; this check must change if pages are added or
        // removed.
        if (position == 3) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume to record the page session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
