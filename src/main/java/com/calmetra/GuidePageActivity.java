/*
 * Shows a four-page swipeable introduction of full-screen images, with a button on the last page
 * that opens MainActivity and closes this screen. initViews builds the four ImageViews once and
 * keeps them in imageViews in page order. An anonymous PagerAdapter then adds and removes those
 * same instances as pages come and go. onPageSelected toggles the start button by position, and
 * the click handler gives MainActivity the same action this screen was started with. It extends
 * Activity rather than BaseActivity, so it does not join the shared activity stack or change the
 * status bar, but it reports resume and pause to MobclickAgent itself; in onDestroy the images are
 * handed to ImageLoader.recycleImage.
 */
package com.calmetra;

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

import com.calmetra.tools.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 */
public class GuidePageActivity extends Activity implements ViewPager.OnPageChangeListener {
    /**
     * Passed to each PatchProxy check in the outer class; the adapter and the click listener
     * declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewPager viewPager;
    private Button startButton;

    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView thirdImage;
    private ImageView fourthImage;

    /**
     * List order is page order, so index 0 is the first image and index 3 the last. The adapter
     * takes both its count and its views from this list.
     */
    private List<ImageView> imageViews = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a replacement, that replacement runs instead, and the layout is
        // neither set nor initialized here.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 153, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 153, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_page_layout);

        // Must run after setContentView, because initViews looks up the pager and the button in
        // that layout.
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 155, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 156, new Class[0], Void.TYPE);
            return;
        }
        viewPager = (ViewPager) findViewById(R.id.guide_page_layout_viewpager);
        startButton = (Button) findViewById(R.id.guide_page_layout_btn);

        // One params object is shared by all four images, and each image fills its parent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        firstImage = new ImageView(this);
        secondImage = new ImageView(this);
        thirdImage = new ImageView(this);
        fourthImage = new ImageView(this);

        firstImage.setLayoutParams(params);
        secondImage.setLayoutParams(params);
        thirdImage.setLayoutParams(params);
        fourthImage.setLayoutParams(params);

        // FIT_XY stretches each drawable to the page in both directions, ignoring its aspect
        // ratio.
        firstImage.setScaleType(ImageView.ScaleType.FIT_XY);
        secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
        thirdImage.setScaleType(ImageView.ScaleType.FIT_XY);
        fourthImage.setScaleType(ImageView.ScaleType.FIT_XY);

        firstImage.setImageResource(R.drawable.yindao_iv1);
        secondImage.setImageResource(R.drawable.yindao_iv2);
        thirdImage.setImageResource(R.drawable.yindao_iv3);
        fourthImage.setImageResource(R.drawable.yindao_iv4);

        imageViews.add(firstImage);
        imageViews.add(secondImage);
        imageViews.add(thirdImage);
        imageViews.add(fourthImage);
        viewPager.setOnPageChangeListener(this);
        // The adapter never creates views; it reuses the four stored ImageViews. Each instance
        // must therefore be out of the container before it is added again, which destroyItem
        // ensures.
        viewPager.setAdapter(new PagerAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int getCount() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Integer.TYPE)) {
                    // The patched result comes back boxed and is unwrapped to an int.
                    return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 151, new Class[0], Integer.TYPE)).intValue();
                }
                return imageViews.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                if (PatchProxy.isSupport(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 149, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{container, new Integer(position), object}, this, changeQuickRedirect, false, 149, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
                    return;
                }
                // Removes the stored view for this position rather than the passed object. Both
                // are the same instance, because instantiateItem returns the view itself.
                container.removeView(imageViews.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                // Identity comparison works because instantiateItem uses the page view itself as
                // the page key.
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (PatchProxy.isSupport(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 150, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
                    return PatchProxy.accessDispatch(new Object[]{container, new Integer(position)}, this, changeQuickRedirect, false, 150, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
                }
                container.addView(imageViews.get(position));
                return imageViews.get(position);
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 152, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 152, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // TextUtils.isEmpty covers both a null and an empty action, and only a non-empty
                // one is copied. For example, a launch with action X starts MainActivity with
                // action X.
                if (TextUtils.isEmpty(getIntent().getAction())) {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
                } else {
                    startActivity(new Intent(GuidePageActivity.this, MainActivity.class).setAction(getIntent().getAction()));
                }
                // Finished after starting MainActivity, so going back from there does not return
                // to the guide.
                GuidePageActivity.this.finish();
            }
        });
    }

    /**
     * Required by the listener interface; scroll progress is not used.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 157, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 157, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Index 3 is the fourth and last entry of imageViews. On any other page the button is GONE
        // and takes no layout space, so changing the page count means changing this number too.
        if (position == 3) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 158, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 158, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Each of the four images is passed to ImageLoader.recycleImage after super.onDestroy,
        // once the screen is being torn down and no longer shows them.
        ImageLoader.recycleImage(firstImage);
        ImageLoader.recycleImage(secondImage);
        ImageLoader.recycleImage(thirdImage);
        ImageLoader.recycleImage(fourthImage);
    }
}
