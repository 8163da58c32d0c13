package com.calmetra.ui.viewholder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.MessageNewSystemItem;
import com.calmetra.tools.ImageLoader;

/**
 * One system message row (MessageSystemActivity): time, title and, when the message has one, its
 * picture.
 */
public class SysMessViewHolder extends BaseViewHolder<MessageNewSystemItem> {

    private TextView timeView;
    private TextView titleView;
    private ImageView logoView;

    public SysMessViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_new_system_adapter_layout);
        timeView = (TextView) $(R.id.message_new_system_adapter_time);
        titleView = (TextView) $(R.id.message_new_system_adapter_title);
        logoView = (ImageView) $(R.id.message_new_system_adapter_iv);
    }

    @Override
    public void setData(MessageNewSystemItem data) {
        timeView.setText(data.getTime());
        titleView.setText(data.getTitle());
        // A message without a picture hides the image; recycled rows show it again.
        if (data.getLogo() == null || data.getLogo().equals("")) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            ImageLoader.loadBannerImage((Activity) getContext(), data.getLogo(), logoView);
        }
    }
}
