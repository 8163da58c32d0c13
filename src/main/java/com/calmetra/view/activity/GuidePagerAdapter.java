/*
 * Pages come straight from LoadingActivity.pageViews, which must be filled before the pager first
 * asks for its count. Each view serves as its own key: instantiateItem adds it and returns it,
 * isViewFromObject compares by identity, and destroyItem removes it so it can be added again
 * later.
 */
package com.calmetra.view.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的 ViewPager 适配器：每页是 LoadingActivity 的 pageViews 中的一张图
 */
public class GuidePagerAdapter extends PagerAdapter {
	final LoadingActivity activity;

	public GuidePagerAdapter(LoadingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.pageViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.pageViews.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
