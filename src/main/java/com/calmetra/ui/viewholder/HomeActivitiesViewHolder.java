/*
 * Shows one home-page activity as a full-width banner image. Tapping it opens a web view with the
 * module's title and URL, but only when a URL is present.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.model.ActiveModuleInfo;
import com.calmetra.model.ModuleInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.home.CommonWebViewActivity;

public class HomeActivitiesViewHolder extends BaseViewHolder<ModuleInfo> {

	ImageView imageView;
	ActiveModuleInfo activeModule;

	public HomeActivitiesViewHolder(ViewGroup parent) {
		// No layout is inflated; the holder builds its own ImageView. Its height is screen width ×
		// 30 / 108, so a 1080 px wide screen gives a 300 px tall banner.
		super(new ImageView(parent.getContext()));
		imageView = (ImageView)this.itemView;
		imageView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.getScreenWidth(), AppUtils.getScreenWidth() * 30 / 108));
	}

	@Override
	public void setData(ModuleInfo module) {
		// This field is replaced on each bind, and the listener reads it only when tapped, so a
		// tap always uses the module that was bound last.
		activeModule = module.getActiveData();
		ImageLoader.loadHomeActImage((Activity) getContext(), activeModule.getActivePic(), imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null or empty URL makes the tap do nothing.
				if (!(activeModule.getActiveUrl() == null || activeModule.getActiveUrl().equals(""))) {
					Intent intent = new Intent(getContext(), CommonWebViewActivity.class);
					intent.putExtra("webview_title", activeModule.getActiveTitle());
					intent.putExtra("webview_url", activeModule.getActiveUrl());
					getContext().startActivity(intent);
				}
			}
		});
	}
}
