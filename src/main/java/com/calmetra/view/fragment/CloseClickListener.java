/*
 * Forwards the click to the activity's onBackPressed, so the fragment must be attached to an
 * activity when the button is tapped.
 */
package com.calmetra.view.fragment;

import android.view.View;

/**
 * 购物车页左上角的关闭：与按返回键相同
 */
public class CloseClickListener implements View.OnClickListener {
	final OrderFragment fragment;

	public CloseClickListener(OrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
