/*
 * Shows one cell of the home icon grid and handles taps on it. setData loads the icon picture and
 * sets a click listener that picks a target from the icon's type: 1 opens a web page, 2 opens
 * goods detail, 4 opens a category, 5 switches a MainActivity tab and 6 opens the presell screen.
 * Any other type does nothing. The id field means something different for each type.
 */
package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.MainActivity;
import com.calmetra.R;
import com.calmetra.model.IconInfo;
import com.calmetra.tools.ImageLoader;
import com.calmetra.ui.home.CommonWebViewActivity;
import com.calmetra.ui.home.GoodsCategoryActivity;
import com.calmetra.ui.home.GoodsDetailActivity;
import com.calmetra.ui.home.PresellGoodsActivity;

public class IconViewHolder extends BaseViewHolder<IconInfo> {

    ImageView iconImage;

    public IconViewHolder(ViewGroup parent) {
        super(parent, R.layout.home_item_icon_layout);

        iconImage = $(R.id.home_item_icon_iv);
        // FIT_XY stretches the image to fill the view and does not keep its aspect ratio.
        iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void setData(final IconInfo info) {
        ImageLoader.loadIndexIcon((Activity) getContext(), info.getPic(), iconImage);
        iconImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same id is used as a goods id for type 2, a category id for type 4 and a tab
                // number for type 5; unlisted types such as 3 fall through with no action.
                switch (info.getType()) {
                    case 1:
                        // An empty URL makes a type-1 tap do nothing.
                        if (!info.getUrl().equals("")) {
                            getContext().startActivity(new Intent(getContext(), CommonWebViewActivity.class).putExtra("webview_title", info.getTitle())
                                    .putExtra("webview_url", info.getUrl()));
                        }
                        break;
                    case 2:
                        getContext().startActivity(new Intent(getContext(), GoodsDetailActivity.class).putExtra("good_detail_id", info.getId()));
                        break;
                    case 4:
                        Intent intent = new Intent(getContext(), GoodsCategoryActivity.class);
                        intent.putExtra("category_id", info.getId());
                        getContext().startActivity(intent);
                        break;
                    case 5:
                        // The id holds a 1-based tab number
                        MainActivity.getInstance().selectTab(Integer.parseInt(info.getId())-1);
                        break;
                    case 6:
                        getContext().startActivity(new Intent(getContext(),PresellGoodsActivity.class));
                        break;
                }
            }
        });
    }
}
