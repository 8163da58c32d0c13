/*
 * Hands the click to the host activity's onBackPressed, so the fragment must still be attached;
 * getActivity() returns null once it is detached.
 */
package com.calmetra.view.fragment;

import android.view.View;

/**
 * 附近页左上角的返回：与按返回键相同
 */
public class BackClickListener implements View.OnClickListener {
	final NearbyFragment fragment;

	public BackClickListener(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.getActivity().onBackPressed();
	}
}
