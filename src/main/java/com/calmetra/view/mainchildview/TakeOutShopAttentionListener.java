/*
 * Sends the new follow state as 1 or 0 as soon as the box changes. It shows the reply message
 * either way and puts the box back when the code is not 1.
 */
package com.calmetra.view.mainchildview;

import android.widget.CompoundButton;

import com.calmetra.model.Response;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;

/**
 * 关注或取消关注店铺；服务器拒绝时复原勾选
 */
public class TakeOutShopAttentionListener implements CompoundButton.OnCheckedChangeListener {
	final TakeOutShopView shopView;

	public TakeOutShopAttentionListener(TakeOutShopView shopView) {
		this.shopView = shopView;
	}

	@Override
	public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		new ApiClient().attentionShop(shopView.activity, shopView.shopId, isChecked ? "1" : "0", new ResponseCallback() {
			@Override
			public <T> T onResponse(T response) {
				Response reply = (Response) response;
				AppUtils.showToast(reply.getMsg(), false);
				if (reply.getCode() != 1) {
					// The listener is detached while reverting so the revert sends no second
					// request, then reattached for later taps.
					buttonView.setOnCheckedChangeListener(null);
					buttonView.setChecked(!isChecked);
					buttonView.setOnCheckedChangeListener(TakeOutShopAttentionListener.this);
				}
				return null;
			}
		});
	}
}
