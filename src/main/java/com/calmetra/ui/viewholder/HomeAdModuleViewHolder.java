/*
 * Shows the home page's auto-playing ad carousel and routes taps by ad type. setData copies each
 * ad's picture URL, in list order, into an array for the gallery and starts auto-play with dot
 * indicators in dotLayout. It then installs an item listener that uses the tapped position to look
 * up the ad in adList. The ad's type picks the screen to open.
 */
package com.calmetra.ui.viewholder;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.AdInfo;
import com.calmetra.model.ModuleInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsCategoryActivity;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.ui.home.PresellGoodsActivity;
import com.calmetra.widget.PagerGalleryView;

import java.util.List;

public class HomeAdModuleViewHolder extends BaseViewHolder<ModuleInfo> {

	private PagerGalleryView galleryView;
	private LinearLayout dotLayout;
	private List<AdInfo> adList;

	public HomeAdModuleViewHolder(ViewGroup parent) {
		super(parent, R.layout.home_layout_banner);
		// The gallery is full width and 47/100 of the screen width tall; e.g. 1080 px wide gives
		// 50760 / 100 = 507 px, since integer division drops the remainder.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.getScreenWidth() * 47 / 100);
		this.galleryView = (PagerGalleryView) $(R.id.fragment_main_gallery_adgallery);
		this.galleryView.setLayoutParams(ll);
		this.dotLayout = (LinearLayout) $(R.id.fragment_main_gallery_ovalLayout);
	}

	@Override
	public void setData(ModuleInfo module) {
		adList = module.getAdData().getAdInfo();
		// imageList[i] matches adList.get(i), which is what lets the click position index adList
		// directly.
		String[] imageList = new String[adList.size()];
		for (int i = 0, len = adList.size(); i < len; i++) {
			imageList[i] = adList.get(i).getPic();
		}

		// Every bind calls initAutoPlay again with the newly built array, so a rebound holder
		// shows the new module's pictures.
		galleryView.initAutoPlay(getContext(), imageList, 4000, dotLayout, R.drawable.point_bg_enable, R.drawable.point_bg_normal);
		galleryView.setMyOnItemClickListener(new PagerGalleryView.ItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The type string is parsed and unboxed for the switch; types other than 1 to 4
				// reach default and open nothing.
				switch (Integer.valueOf(adList.get(position).getType())) {
				case 1: // 网页
					// A web ad with an empty URL opens nothing.
					if (!adList.get(position).getUrl().equals("")) {
						getContext().startActivity(new Intent(getContext(), CommonWebViewActivity.class)
										.putExtra("webview_title", adList.get(position).getTitle())
										.putExtra("webview_url", adList.get(position).getUrl()));
					}
					break;
				case 2: // 商品详情
					getContext().startActivity(new Intent(getContext(), GoodsDetailActivity.class)
									.putExtra("good_detail_id", adList.get(position).getId()));
					break;
				case 3: // 商品分类
					Intent intent = new Intent(getContext(), GoodsCategoryActivity.class);
					// The ad's id is sent here as the category id, while type 2 sends the same
					// field as the goods id.
					intent.putExtra("category_id", adList.get(position).getId());
					getContext().startActivity(intent);
					break;
				case 4: // 预售
					getContext().startActivity(new Intent(getContext(), PresellGoodsActivity.class));
					break;
				default:
					break;
				}

			}

		});
	}
}
