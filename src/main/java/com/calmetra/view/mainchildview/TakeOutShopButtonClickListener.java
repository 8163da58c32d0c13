/*
 * Sets slide-right animations on the shop view's animator, shows the previous child, then removes
 * the shop view's root view from the animator, so the page is not kept once left.
 */
package com.calmetra.view.mainchildview;

import android.view.View;

import com.calmetra.R;

/**
 * 店铺页的返回：回到打开它的页面，并移除店铺页
 */
public class TakeOutShopButtonClickListener implements View.OnClickListener {
	final TakeOutShopView shopView;

	public TakeOutShopButtonClickListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onClick(View v) {
		shopView.animator.setInAnimation(shopView.activity, R.anim.slide_right_in);
		shopView.animator.setOutAnimation(shopView.activity, R.anim.slide_right_out);
		shopView.animator.showPrevious();
		shopView.animator.removeView(shopView.getRootView());
	}
}
