/*
 * Binds a recommendation module with a title image, four fixed image slots and a "more" link. The
 * four slots share one RecomClickListener, which is created in the constructor and given the
 * current module on each bind. That listener uses the clicked view's id to choose a recomInfo
 * index and opens the goods detail screen with that entry's id. setData reads entries 0 through 3
 * directly, so recomInfo must hold at least four entries or an IndexOutOfBoundsException is
 * thrown.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.ModuleInfo;
import com.calmetra.model.RecomModuleInfo;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsCategoryActivity;
import com.calmetra.ui.home.GoodsDetailActivity;

public class HomeRecomModuleViewHolder extends BaseViewHolder<ModuleInfo> {

    private ImageView titleImage;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    /**
     * One listener shared by all four image slots; it is created once, and setData updates the
     * module it reads.
     */
    private RecomClickListener clickListener ;
    private TextView moreText;
    private RecomModuleInfo recomModule;

    public HomeRecomModuleViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_layout_item_recom);

        titleImage = $(R.id.home_item_recom_title);
        clickListener=new RecomClickListener();
        moreText = $(R.id.home_item_recom_more_tv);
        icon1 = $(R.id.home_item_recom_iv1);
        icon2 = $(R.id.home_item_recom_iv2);
        icon3 = $(R.id.home_item_recom_iv3);
        icon4 = $(R.id.home_item_recom_iv4);
    }

    @Override
    public void setData(ModuleInfo data) {
        recomModule = data.getRecomData();
        // The context is cast to Activity, so the holder must sit inside an Activity.
        ImageLoader.loadLoadingImageAlt((Activity) getContext(),recomModule.getTitlePic(), titleImage);
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rule as the goods module: "1" opens the more URL in a web view if that URL
                // is non-empty, and any other value opens the category screen using moreSortId.
                if (recomModule.getMoreType().equals("1")) {
                    if (!recomModule.getMoreUrl().equals("")) {
                        getContext().startActivity(new Intent(getContext(), CommonWebViewActivity.class)
                                .putExtra("webview_title", recomModule.getMoreTitle())
                                .putExtra("webview_url", recomModule.getMoreUrl()));
                    }
                } else {
                    Intent intent = new Intent(getContext(), GoodsCategoryActivity.class);
                    intent.putExtra("category_id", recomModule.getMoreSortId());
                    getContext().startActivity(intent);
                }
            }
        });
        icon1.setOnClickListener(clickListener);
        icon2.setOnClickListener(clickListener);
        icon3.setOnClickListener(clickListener);
        icon4.setOnClickListener(clickListener);
        // Points the shared listener at the newly bound module, so taps after the holder is reused
        // open this module's goods rather than the previous module's.
        clickListener.setRecomModule(recomModule);
        // Slot 0 uses the left-style loader, slot 1 the top style, and slots 2 and 3 the bottom
        // style.
        ImageLoader.loadTempLeftImage((Activity) getContext(),recomModule.getRecomInfo().get(0).getPic(),icon1);
        ImageLoader.loadTempTopImage((Activity) getContext(),recomModule.getRecomInfo().get(1).getPic(),icon2);
        ImageLoader.loadTempBottomImage((Activity) getContext(),recomModule.getRecomInfo().get(2).getPic(),icon3);
        ImageLoader.loadTempBottomImage((Activity) getContext(),recomModule.getRecomInfo().get(3).getPic(),icon4);
    }

    class RecomClickListener implements View.OnClickListener {

        /**
         * Set by setRecomModule; null until the first setData.
         */
        RecomModuleInfo recomModule;

        void setRecomModule(RecomModuleInfo recomModuleInfo){
            this.recomModule=recomModuleInfo;
        }

        @Override
        public void onClick(View view) {
            // Both intents are built in advance; a case starts only the one it needs, or neither.
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            Intent mIntent = new Intent(getContext(), CommonWebViewActivity.class);
            // The slot id maps to an index: iv1 to 0, iv2 to 1, iv3 to 2, iv4 to 3. For example,
            // tapping iv3 sends the id of recomInfo.get(2) as good_detail_id.
            switch (view.getId()) {
                case R.id.home_item_recom_iv1:
                    intent.putExtra("good_detail_id", recomModule.getRecomInfo().get(0).getId());
                    getContext().startActivity(intent);
                    break;
                case R.id.home_item_recom_iv2:
                    intent.putExtra("good_detail_id", recomModule.getRecomInfo().get(1).getId());
                    getContext().startActivity(intent);
                    break;
                case R.id.home_item_recom_iv3:
                    intent.putExtra("good_detail_id", recomModule.getRecomInfo().get(2).getId());
                    getContext().startActivity(intent);
                    break;
                case R.id.home_item_recom_iv4:
                    intent.putExtra("good_detail_id", recomModule.getRecomInfo().get(3).getId());
                    getContext().startActivity(intent);
                    break;
                // For the more text's id, a web view opens only when moreUrl is non-empty, with
                // moreTitle as its title.
                case R.id.home_item_recom_more_tv:
                    if (!recomModule.getMoreUrl().equals("")) {
                        mIntent.putExtra("webview_title", recomModule.getMoreTitle());
                        mIntent.putExtra("webview_url", recomModule.getMoreUrl());
                        getContext().startActivity(mIntent);
                    }
                    break;
                // Any other view id is ignored.
                default:
                    break;
            }
        }
    }
}
