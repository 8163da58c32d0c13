/*
 * Binds one message-center entry to a list row. The constructor inflates the row layout and looks
 * up its six views once, and setData fills them from a MessageCenterNewItem each time the adapter
 * binds a position. The unread dot is shown only when the item's unread flag is the string "1",
 * and it is tinted green for type 2 and red for type 1.
 */
package com.calmetra.ui.person;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.calmetra.R;
import com.calmetra.model.MessageCenterNewItem;
import com.calmetra.tools.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageViewHolder extends BaseViewHolder<MessageCenterNewItem> {
    /**
     * Hook that setData hands to PatchProxy; when PatchProxy.isSupport reports a replacement, that
     * replacement runs instead of the method's own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView logoImage;

    TextView titleText;

    ImageView unreadDot;

    TextView contentText;

    TextView countText;

    TextView timeText;


    public MessageViewHolder(ViewGroup parent) {
        super(parent, R.layout.message_center_new_adapter_layout);
        logoImage = (ImageView) $(R.id.message_center_new_adapter_iv);
        titleText = (TextView) $(R.id.message_center_new_title_tv);
        unreadDot = (ImageView) $(R.id.message_center_new_ishavaunread);
        contentText = (TextView) $(R.id.message_center_new_contant_tv);
        countText = (TextView) $(R.id.message_center_new_adapter_count);
        timeText = (TextView) $(R.id.message_center_new_contant_time);
    }

    @Override
    public void setData(MessageCenterNewItem mItem) {
        if (PatchProxy.isSupport(new Object[]{mItem}, this, changeQuickRedirect, false, 1086, new Class[]{MessageCenterNewItem.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mItem}, this, changeQuickRedirect, false, 1086, new Class[]{MessageCenterNewItem.class}, Void.TYPE);
        } else {
            try {
                // The row's context must be an Activity; if the cast fails, the catch below skips
                // every later step, so a recycled row keeps the title, time and content of the
                // item it showed before.
                ImageLoader.loadLoadingImage((Activity) getContext(), mItem.getLogo(), logoImage);
                titleText.setText(mItem.getName());
                timeText.setText(mItem.getTime());
                // A null unread flag throws here and is caught below, which leaves the dot and
                // content text from the previous binding.
                if (mItem.getIsHaveUnRead().equals("1")) {
                    unreadDot.setVisibility(View.VISIBLE);
                    // A type other than 1 or 2 sets no background, so the dot keeps whatever tint
                    // the recycled view last had.
                    if (mItem.getType() == 2) {
                        unreadDot.setBackgroundResource(R.drawable.shape_message_unread_green);
                    } else if (mItem.getType() == 1) {
                        unreadDot.setBackgroundResource(R.drawable.shape_message_unread_red);
                    }
                } else {
                    unreadDot.setVisibility(View.GONE);
                }
                contentText.setText(mItem.getContent());
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("333=", e.toString());
            }
        }
    }
}
