/*
 * ViewAnimator that drops views added within 500 ms of the previous add and blocks showNext after
 * a dropped add.
 */
package com.calmetra.view.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewAnimator;

import com.calmetra.tools.AppUtils;

public class CustomViewAnimator extends ViewAnimator {

	private int lastAddMillis = 250;
	private boolean ready = true;
	private Object payload = null;

	public CustomViewAnimator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPayload(Object paylaod) {
		this.payload = paylaod;
	}

	// Ignores views added less than 500 ms after the previous one
	@Override
	public void addView(View child) {
		int cur = AppUtils.currentMillis();
		if (cur - lastAddMillis >= 500) {
			super.addView(child);
			ready = true;
		} else {
			ready = false;
		}
		// The time is recorded even when the add is dropped, so adds arriving in a burst, each
		// under 500 ms apart, keep being dropped.
		lastAddMillis = cur;
	}

	@Override
	public void showNext() {
		// Advances only if the most recent addView call was accepted.
		if (ready)
			super.showNext();
	}

}
