/*
 * Shows the fast-delivery sort options in a dropdown PopupWindow below an anchor view, and shows a
 * mask view behind it while it is open. When an option is picked, sortId is stored, the first page
 * of the sub-category's goods is requested in that order, and the reply goes to the listener with
 * the title updated. Any dismissal that does not follow a delivered reply sends null to the
 * listener.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.model.FastDeliveryCategoryInfo;
import com.calmetra.model.FastDeliveryGoodsInfo;
import com.calmetra.model.SortItemInfo;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.prefs.UserSession;
import com.calmetra.ui.adapter.FastPopupWindowOneListAdapter;

import java.util.List;

/**
 * The sort popup of the fast-delivery tab: the sort options of the categories' reply in a list under the anchor,
 * the current one marked. Choosing one loads the first page of the sub-category's goods in that order and hands
 * them to the listener (the sort id stays readable here); closing it without a choice hands on null.
 */
public class SortPopup {

    /**
     * The most recently built popup. Each constructor call replaces it, and getInstance returns it
     * so the chosen sort id can be read elsewhere.
     */
    private static SortPopup sInstance;

    private final Activity activity;
    private final View anchorView;
    private final String childId;
    private final View maskView;
    private final FastDeliveryCategoryInfo categoryInfo;
    private final TextView titleTextView;
    /**
     * Starts as the caller's current sort and is changed by a choice, even before the goods reply
     * arrives.
     */
    private String sortId;
    private final String listType;
    private final int popupWidth;
    private final ConfirmCallback listener;
    /**
     * Cleared once a reply has gone to the listener, so the dismissal that follows does not also
     * send null.
     */
    private boolean notifyCallback = true;

    /**
     * @param anchorView   锚点view
     * @param childId      当前二级分类id
     * @param maskView     遮罩
     * @param categoryInfo 分类与排序方式
     * @param titleTextView 显示排序名的文本
     * @param sortId       当前排序id
     * @param listType     商品列表类型
     * @param popupWidth   窗口宽度
     * @param listener     回调，可以为Null
     */
    public SortPopup(Activity activity, View anchorView, String childId, View maskView,
                     FastDeliveryCategoryInfo categoryInfo, TextView titleTextView, String sortId,
                     String listType, int popupWidth, ConfirmCallback listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.childId = childId;
        this.maskView = maskView;
        this.categoryInfo = categoryInfo;
        this.titleTextView = titleTextView;
        this.sortId = sortId;
        this.listType = listType;
        this.popupWidth = popupWidth;
        this.listener = listener;
        sInstance = this;
    }

    public static SortPopup getInstance() {
        return sInstance;
    }

    public String getSortId() {
        return sortId;
    }

    public void showPopup() {
        final List<SortItemInfo> sortList = categoryInfo.getSortList();
        View content = View.inflate(activity, R.layout.popup_window_one, null);
        ListView listView = (ListView) content.findViewById(R.id.popup_window_one_lv);
        // The current sortId lets the adapter mark the selected option.
        listView.setAdapter(new FastPopupWindowOneListAdapter(activity, sortList, sortId));
        // The window is focusable, so together with the background set next, a touch outside it or
        // the back key dismisses it.
        final PopupWindow popupWindow = new PopupWindow(content, popupWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Placed 1 pixel below the anchor's bottom edge and lined up with its left edge.
        popupWindow.showAsDropDown(anchorView, 0, 1);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Reached on every dismissal, whether from the user or from the reply handler;
                // only notifyCallback tells the two apart.
                if (listener != null && notifyCallback) {
                    listener.onConfirm(null);
                }
                maskView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_out));
                maskView.setVisibility(View.GONE);
            }
        });
        // The mask fades in only if the window actually opened; otherwise the dismiss handler
        // would be the only thing hiding it.
        if (popupWindow.isShowing()) {
            maskView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));
            maskView.setVisibility(View.VISIBLE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // sortId is set before the request, so getSortId reports the new choice even if no
                // reply ever comes.
                sortId = sortList.get(position).getSortId();
                // Page "1" starts the goods list again from its first page in the new order.
                ApiClient.getFastDeliveryGoods(activity, UserSession.getAid(), childId, sortId, "1", listType,
                        new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T t) {
                                if (listener != null) {
                                    // The generic reply is cast to the FastDeliveryGoodsInfo class
                                    // passed as the last argument of the request.
                                    listener.onConfirm((FastDeliveryGoodsInfo) t);
                                    titleTextView.setText(sortList.get(position).getSortName());
                                    // The title and notifyCallback change only when there is a
                                    // listener; without one, the dismissal has nothing to notify
                                    // anyway.
                                    notifyCallback = false;
                                }
                                // In this handler the popup is closed only after the reply
                                // arrives; until then it stays open unless the user dismisses it.
                                popupWindow.dismiss();
                                return null;
                            }
                        }, FastDeliveryGoodsInfo.class);
            }
        });
    }
}
