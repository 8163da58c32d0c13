/*
 * Binds one home-page goods module: a horizontal row of goods, a title image, an ad banner and a
 * "more" link. The constructor finds the views, sizes the banner and attaches a single adapter
 * that lasts for the holder's lifetime. Each setData refills that adapter, loads both images and
 * sets new click listeners. The listeners read the goodsModule field when tapped, so a holder that
 * is reused for another module opens that module's targets.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.decoration.SpaceDecoration;
import com.calmetra.R;
import com.calmetra.model.GoodsModuleInfo;
import com.calmetra.model.ModuleInfo;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.adapter.HomeGoodsInfoAdapter;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsCategoryActivity;

public class HomeGoodsModuleViewHolder extends BaseViewHolder<ModuleInfo> {

    private ImageView titleImage;
    private TextView moreText;
    private HomeGoodsInfoAdapter goodsAdapter;
    private RecyclerView goodsRecycler;
    private ImageView adImage;
    /**
     * Module from the latest setData; both click listeners read it when tapped rather than when
     * they are created.
     */
    private GoodsModuleInfo goodsModule;

    public HomeGoodsModuleViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_layout_item_fruit);

        // Views are looked up once here and reused by every later setData call.
        titleImage = $(R.id.home_item_fruit_title);
        moreText = $(R.id.home_item_fruit_more_tv);
        goodsRecycler = $(R.id.home_item_fruit_rv);
        adImage = $(R.id.home_item_fruit_ad);

        // Ad banner keeps a 750:282 aspect ratio at full screen width
        adImage.setLayoutParams(new LinearLayout.LayoutParams(AppUtils.getScreenWidth(), AppUtils.getScreenWidth() * 282 / 750));

        // Goods scroll sideways in a single row, and SpaceDecoration adds a gap of 8 dp (converted
        // to pixels) between items.
        goodsRecycler.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false));
        goodsRecycler.addItemDecoration(new SpaceDecoration(AppUtils.dpToPx(8)));
        // One adapter per holder; setData empties and refills it instead of replacing it.
        goodsAdapter = new HomeGoodsInfoAdapter(getContext(), true);
        goodsRecycler.setAdapter(goodsAdapter);
    }

    @Override
    public void setData(ModuleInfo data) {
        goodsModule = data.getGoodsData();
        // Clearing before addAll stops a recycled holder from keeping the goods of the module it
        // showed before.
        goodsAdapter.clear();
        goodsAdapter.addAll(goodsModule.getGoodsInfo());
        // The context is cast to Activity, so this holder only works when its parent view belongs
        // to an Activity; otherwise the cast throws ClassCastException.
        ImageLoader.loadLoadingImageAlt((Activity) getContext(),goodsModule.getTitlePic(), titleImage);
        ImageLoader.loadFruitAd((Activity) getContext(),goodsModule.getActivePic(), adImage);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A moreType of "1" means a web page; any other value opens the category screen
                // with moreSortId. equals is called on moreType, so it must not be null.
                if (goodsModule.getMoreType().equals("1")) {
                    // In web mode an empty more URL makes the tap do nothing.
                    if (!goodsModule.getMoreUrl().equals("")) {
                        getContext().startActivity(new Intent(getContext(), CommonWebViewActivity.class)
                                .putExtra("webview_title", goodsModule.getMoreTitle())
                                .putExtra("webview_url", goodsModule.getMoreUrl()));
                    }
                } else {
                    Intent intent = new Intent(getContext(), GoodsCategoryActivity.class);
                    intent.putExtra("category_id", goodsModule.getMoreSortId());
                    getContext().startActivity(intent);
                }
            }
        });
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats null and "" alike, so the banner ignores taps when
                // there is no active URL.
                if (!TextUtils.isEmpty(goodsModule.getActiveUrl())) {
                    getContext().startActivity(new Intent(getContext(), CommonWebViewActivity.class)
                            .putExtra("webview_title", goodsModule.getActiveTitle())
                            .putExtra("webview_url", goodsModule.getActiveUrl()));
                }
            }
        });
    }
}
