/*
 * Shows a drop-down grid of the sub-categories that belong to one first-level category. It dims a
 * mask view while the grid is open and reports the outcome through an optional ConfirmCallback.
 * Choosing a sub-category fetches its goods with the stored category code and a sort flag, passes
 * the result to the callback, renames the title and closes the popup. Closing without a choice
 * sends null to the callback instead. The latest constructed instance is kept in a static field,
 * so other code can read the current selection through getInstance and getSelectedChildId.
 */
package com.calmetra.ui.mainchildview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.prefs.UserSession;
import com.calmetra.net.ApiClient;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.model.ChildCategoryInfo;
import com.calmetra.model.FastCategoryInfo;
import com.calmetra.model.FastDeliveryCategoryInfo;
import com.calmetra.model.FastDeliveryGoodsInfo;
import com.calmetra.ui.fragment.FastDeliveryFragment;

import java.util.List;

public class FastDeliveryChildToolsLogic {

    private View anchorView;
    private Activity activity;
    private GridView childGridView;
    private List<ChildCategoryInfo> childList;
    private ConfirmCallback listener;
    /**
     * Holds the id that the adapter highlights. It is replaced when a grid item is tapped.
     */
    private String selectedChildId = "";
    private int categoryPosition;
    private View maskView;
    private TextView titleTextView;
    FastDeliveryCategoryInfo categoryInfo;

    private String categoryCode;
    private String sortFlag;
    /**
     * Cleared after a successful pick so that the dismiss listener does not follow the goods
     * result with a second, null callback.
     */
    private boolean notifyCallback = true;

    ImageView arrowImageView;
    int popupWidth;

    /**
     * 配置数据
     *
     * @param activity
     * @param anchorView       锚点view
     * @param categoryPosition 当前项目在一级分类的位置
     * @param maskView         遮罩
     * @param categoryInfo     一级分类所有数据
     * @param titleTextView
     * @param selectedChildId  当前选择的子分类id
     * @param popupWidth       二级分类窗口宽度
     * @param listener         回调，可以为Null
     */
    public FastDeliveryChildToolsLogic(Activity activity, ImageView arrowImageView,
                                       View anchorView, int categoryPosition, View maskView,
                                       FastDeliveryCategoryInfo categoryInfo,
                                       TextView titleTextView, String selectedChildId,
                                       String categoryCode, String sortFlag, int popupWidth, ConfirmCallback listener) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.listener = listener;
        this.categoryPosition = categoryPosition;
        this.maskView = maskView;
        this.categoryInfo = categoryInfo;
        this.titleTextView = titleTextView;
        this.categoryCode = categoryCode;
        this.sortFlag = sortFlag;
        this.selectedChildId = selectedChildId;
        // Every construction replaces the shared instance, so getInstance returns whichever
        // instance was created last, or null before any exists.
        sInstance = this;
        this.arrowImageView = arrowImageView;
        this.popupWidth = popupWidth;
    }

    private static FastDeliveryChildToolsLogic sInstance = null;

    public static FastDeliveryChildToolsLogic getInstance() {
        return sInstance;
    }

    public String getSelectedChildId() {
        return selectedChildId;
    }

    public void showPopup() {
        // Reads the children of the first-level category at categoryPosition. This assumes the
        // position is valid for categoryInfo's list.
        childList = categoryInfo.getList().get(categoryPosition).getChildList();
        View childView = View.inflate(activity, R.layout.popup_window_two, null);
        childGridView = (GridView) childView.findViewById(R.id.popup_window_two_gv);
        FastPopupWindowTwoListAdapter twoListAdapter = new FastPopupWindowTwoListAdapter(activity, childList);
        childGridView.setAdapter(twoListAdapter);
        // The grid has three columns, so the height is 30dp per row plus 20dp. For example, 7
        // children give ceil(7/3)=3 rows, or dpToPx(30)*3+dpToPx(20). The result is capped at half
        // of the screen height minus 200dp.
        int fantasyHeight = AppUtils.dpToPx(30) * (int) Math.ceil(childList.size() / 3.0) + AppUtils.dpToPx(20);
        int newHeight = (AppUtils.getScreenHeight() - AppUtils.dpToPx(200)) / 2;
        if (fantasyHeight <= newHeight) {
            newHeight = fantasyHeight;
        }
        // The popup is created focusable and opened 1px below the anchor.
        final PopupWindow popupWindow = new PopupWindow(childView, popupWidth, newHeight, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchorView, 0, 1);
        popupWindow.update();

        // On every close, whether from a pick or an outside tap, this restores the title colour
        // and arrow icon and fades out the mask.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null && notifyCallback) {
                    listener.onConfirm(null);
                }
                titleTextView.setTextColor(Color.parseColor("#333333"));
                arrowImageView.setBackgroundResource(R.drawable.fast_iv_zonghe_3);
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_out);
                maskView.startAnimation(animation);
                maskView.setVisibility(View.GONE);
            }
        });
        // The mask fades in only if the popup actually opened.
        if (popupWindow.isShowing()) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.fade_in);
            maskView.startAnimation(animation);
            maskView.setVisibility(View.VISIBLE);
        }

        childGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long id) {
                selectedChildId = childList.get(position).getId();
                // Picking the first child of the category sets sort flag "1" and the fragment's
                // list type "1". Any other child sets "0" for both.
                if(selectedChildId.equals(categoryInfo.getList().get(categoryPosition).getChildList().get(0).getId())) {
                    sortFlag = "1";
                    FastDeliveryFragment.getInstance().setListType("1");
                } else {
                    sortFlag = "0";
                    FastDeliveryFragment.getInstance().setListType("0");
                }
                // Requests goods for the picked child with the stored category code, a fixed "1"
                // argument and the sort flag just chosen.
                ApiClient.requestFastDeliveryGoods(activity, UserSession.getAid(), selectedChildId, categoryCode,
                        "1", sortFlag, new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T t) {
                                FastDeliveryGoodsInfo fastDeliveryGoodsInfo = (FastDeliveryGoodsInfo) t;
                                // The title changes and notifyCallback is cleared only when a
                                // listener exists. This happens before dismiss, so the dismiss
                                // listener skips the null callback.
                                if (listener != null) {
                                    listener.onConfirm(fastDeliveryGoodsInfo);
                                    titleTextView.setText(childList.get(position).getName());
                                    notifyCallback = false;
                                }
                                popupWindow.dismiss();
                                return null;
                            }
                        }, FastDeliveryGoodsInfo.class);
            }
        });
    }

    /**
     * An inner class, so getView reads the outer selectedChildId to mark the current choice.
     */
    public class FastPopupWindowTwoListAdapter extends BaseAdapter {
        private List<ChildCategoryInfo> childList;
        private Context context;

        public FastPopupWindowTwoListAdapter(Context context, List<ChildCategoryInfo> childList) {
            this.context = context;
            this.childList = childList;
        }

        @Override
        public int getCount() {
            return childList.size();
        }

        @Override
        public Object getItem(int position) {
            return childList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Uses the position as the item id, because children carry string ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (holder == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.popup_window_two_list_adapter, null);
                holder.textView = (TextView) convertView.findViewById(R.id.popup_window_two_adapter_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The child whose id matches the current selection is drawn in the highlight colour,
            // and all other children use the default text colour.
            if (childList.get(position).getId().equals(selectedChildId)) {
                holder.textView.setTextColor(Color.parseColor("#f6672f"));
            } else {
                holder.textView.setTextColor(Color.parseColor("#333333"));
            }

            holder.textView.setText(childList.get(position).getName());
            return convertView;
        }

        private class ViewHolder {
            TextView textView;
        }

    }
}
