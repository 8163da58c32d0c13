/*
 * Prefixes the phone field's text with tel: and fires ACTION_DIAL, which opens the dialer with the
 * number filled in without placing the call.
 */
package com.calmetra.view.mainchildview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 点击店铺电话：打开拨号界面
 */
public class TakeOutShopPhoneClickListener implements View.OnClickListener {
	final TakeOutShopView shopView;

	public TakeOutShopPhoneClickListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onClick(View v) {
		shopView.activity.startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + shopView.phoneText.getText().toString())));
	}
}
