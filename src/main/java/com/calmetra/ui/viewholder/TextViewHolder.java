package com.calmetra.ui.viewholder;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.CategoryItemInfo;

/**
 * One row of the category side menu: the category name, shown as selected (white row, red text)
 * or not (grey row, dark text) after CategoryItemInfo.isSelected().
 */
public class TextViewHolder extends BaseViewHolder<CategoryItemInfo> {

    private TextView nameView;

    public TextViewHolder(ViewGroup parent) {
        super(parent, R.layout.category_menu_item);
        nameView = $(R.id.category_menu_item_tv);
    }

    @Override
    public void setData(CategoryItemInfo info) {
        nameView.setText(info.getName());
        // Both branches set the colours, because a recycled row keeps the look of the row it showed.
        if (info.isSelected()) {
            nameView.setBackgroundColor(Color.WHITE);
            nameView.setTextColor(getContext().getResources().getColor(R.color.activity_main_color));
        } else {
            nameView.setBackgroundColor(Color.parseColor("#f5f5f5"));
            nameView.setTextColor(getContext().getResources().getColor(R.color.activity_textcolor_black_one));
        }
    }
}
