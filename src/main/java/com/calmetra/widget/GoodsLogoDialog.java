/*
 * The constructor builds its views in code: a ViewPager filling a FrameLayout, with the index text
 * pinned to the bottom. It then shows the dialog at once. The pictures list is shared by the
 * adapter and the index text. Whenever the list changes, showPictures installs a new adapter
 * instead of notifying the old one, clamps the start page and redraws the index. When the album is
 * fetched, the first display has the logo alone (or nothing), and the list is replaced only by a
 * reply with code 1 and a non-empty list.
 */
package com.calmetra.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmetra.model.GoodsDetail;
import com.calmetra.model.LogoInfo;
import com.calmetra.model.LogoListInfo;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品相册: a full-screen dialog paging through the goods' pictures from the given one on, with "n/N" over them; a
 * tap closes it. The pictures are the given ones, or, with none given, the goods' album from the server (its logo
 * alone until the album arrives, or if it can't be had).
 */
public class GoodsLogoDialog {

    private final Activity activity;
    private final Dialog dialog;
    private final ViewPager pager;
    private final TextView indexText;
    /**
     * This one list feeds the adapter and the "n/N" text; the album reply clears and refills it.
     */
    private final List<String> pictures = new ArrayList<String>();

    /**
     * @param position 从第几张开始
     * @param goodsId  商品id
     * @param detail   商品详情
     * @param logos    图片地址, null则从服务器取相册
     * @param type     商品类型 (0 普通商品)
     */
    public GoodsLogoDialog(Activity activity, final int position, String goodsId, GoodsDetail detail, List<String> logos, int type) {
        this.activity = activity;
        dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout root = new FrameLayout(activity);
        pager = new ViewPager(activity);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indexText = new TextView(activity);
        indexText.setTextColor(0xFFFFFFFF);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indexParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        // Layout margins are in pixels, so this gap does not scale with screen density.
        indexParams.bottomMargin = 40;
        root.addView(indexText, indexParams);
        dialog.setContentView(root);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Keeps the "n/N" text in step with swipes.
                showIndex(index);
            }
        });

        if (logos != null) {
            // addAll copies the elements, so later changes to the caller's list do not reach the
            // pager.
            pictures.addAll(logos);
        } else {
            if (detail != null && detail.getGoodsLogo() != null) {
                pictures.add(detail.getGoodsLogo());
            }
            ApiClient.getGoodsLogos(activity, goodsId, new ResponseCallback() {
                @Override
                public <T> T onResponse(T response) {
                    LogoListInfo album = (LogoListInfo) response;
                    // Only a reply with code 1 and at least one picture replaces what is shown;
                    // any other reply leaves the logo in place.
                    if (album.getCode() == 1 && album.getList() != null && album.getList().size() > 0) {
                        pictures.clear();
                        for (LogoInfo logo : album.getList()) {
                            pictures.add(logo.getLogo());
                        }
                        // The requested position is applied again, now clamped to the album's
                        // size, so the album opens at that page when it has enough pictures.
                        showPictures(position);
                    }
                    return null;
                }
            }, LogoListInfo.class);
        }
        // This runs before any album reply; with the logo alone, any position clamps to page 0.
        showPictures(position);
        dialog.show();
    }

    private void showPictures(int position) {
        pager.setAdapter(new PictureAdapter());
        // Example: position 4 with 3 pictures gives min(4, 2) = 2; with an empty list, min(4, -1)
        // = -1 and max(0, -1) = 0.
        int start = Math.max(0, Math.min(position, pictures.size() - 1));
        pager.setCurrentItem(start, false);
        showIndex(start);
    }

    private void showIndex(int index) {
        // An empty list shows no text instead of "1/0".
        indexText.setText(pictures.isEmpty() ? "" : (index + 1) + "/" + pictures.size());
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    private class PictureAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView picture = new ImageView(activity);
            picture.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.displayImage(pictures.get(position), picture);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any picture closes the whole dialog.
                    dialog.dismiss();
                }
            });
            container.addView(picture);
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the same ImageView that instantiateItem added and returned.
            container.removeView((View) object);
        }
    }
}
