/*
 * Shows a plain Dialog holding only a new ImageView that ImageLoader fills with the shop logo. The
 * image's own click listener dismisses the dialog, and a new dialog is built on every tap.
 */
package com.calmetra.view.mainchildview;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.calmetra.tools.ImageLoader;

/**
 * 点击店铺 logo：放大显示，点一下关闭
 */
public class TakeOutShopLogoClickListener implements View.OnClickListener {
	final TakeOutShopView shopView;

	public TakeOutShopLogoClickListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onClick(View v) {
		final Dialog dialog = new Dialog(shopView.activity);
		ImageView logo = new ImageView(shopView.activity);
		ImageLoader.getInstance(shopView.activity).displayImage(shopView.shopInfo.getLogo(), logo, true, false);
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(logo);
		dialog.show();
	}
}
