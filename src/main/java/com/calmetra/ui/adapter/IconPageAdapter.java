/*
 * Pages a PagerAdapter-driven view through a fixed list of prebuilt EasyRecyclerView pages. It
 * attaches a page when the pager asks for it and detaches it when the page is dropped.
 */
package com.calmetra.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

public class IconPageAdapter extends PagerAdapter {

	private List<EasyRecyclerView> pages;

	public IconPageAdapter(List<EasyRecyclerView> pages) {
		this.pages = pages;
	}

	@Override
	public boolean isViewFromObject(View view, Object o) {
		// This works because instantiateItem returns the page view itself as the key object.
		return view == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Pages are held in the caller's list and reused, never created here. Index 0 puts the
		// page first among the container's children.
		container.addView(pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(pages.get(position));
	}

	@Override
	public int getCount() {
		return pages.size();
	}
	
}
