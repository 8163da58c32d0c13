/*
 * Binds one completed order into a list card that can show its goods in two ways: a horizontal
 * strip of up to three pictures, or a vertical list of every item with name, price and a share
 * icon. setData fills the header texts and builds fresh adapters for both lists on each bind. It
 * picks which list is visible from the item's stored open flag, and the toggle row writes that
 * flag back with setOpen so a recycled row comes back in the same state. The share icon opens a
 * bottom dialog with three targets; each builds the same link payload from the goods' share fields
 * and sends it through a ShareAction whose ShareListener shows a toast on success or cancel. Every
 * method first asks PatchProxy whether a loaded patch replaces it and, if so, runs the patch and
 * skips its own body.
 */
package com.calmetra.ui.viewholder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.calmetra.R;
import com.calmetra.model.AllOrderItemInfo;
import com.calmetra.model.GoodsInfo;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.ToastUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * One holder instance is rebound to many orders as the list scrolls, so setData resets every view
 * and listener it touches instead of relying on earlier state.
 */
public class ShareViewHolder extends BaseViewHolder<AllOrderItemInfo> {
    // Robust hotfix redirect; stays null unless a patch is loaded
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Strip of up to three goods pictures, shown when the card is collapsed; its layout manager is
     * set in setData, unlike verticalList.
     */
    private EasyRecyclerView horizontalList;
    /**
     * Full goods list shown when the card is expanded; its layout manager and divider are set once
     * in the constructor.
     */
    private EasyRecyclerView verticalList;
    /**
     * Reassigned on each bind to a new adapter, so items from a previous order are never carried
     * over.
     */
    private RecyclerArrayAdapter horizontalAdapter;
    private RecyclerArrayAdapter verticalAdapter;
    private TextView dateText, stateText, countText, orderText, shopNameText;
    private ImageView arrowImage;
    private ImageView countIcon;
    private LinearLayout horizontalLayout;
    private LinearLayout detailLayout;
    /**
     * Open state of the current card, seeded from data.isOpen(), forced to true for orders with at
     * most one goods item, and flipped by the detail row's click listener.
     */
    private boolean expanded;
    /**
     * Reusable buffer for the preview items; it is cleared at the start of every bind so items do
     * not pile up across rebinds.
     */
    List<GoodsInfo> goodsList;

    public ShareViewHolder(ViewGroup itemView) {
        super(itemView, R.layout.goods_share_item_layout);
        dateText = (TextView) $(R.id.goods_share_layout_tv_date);
        stateText = (TextView) $(R.id.goods_share_layout_tv_state);
        horizontalList = (EasyRecyclerView) $(R.id.goods_share_layout_horizontal_lv);
        verticalList = (EasyRecyclerView) $(R.id.goods_share_layout_vertical_lv);
        verticalList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Gray divider with height 1 and zero left and right padding; with setDrawLastItem(false)
        // no line appears under the final row.
        DividerDecoration dividerDecoration = new DividerDecoration(Color.parseColor("#c8c8c8"), 1, 0, 0);
        dividerDecoration.setDrawLastItem(false);
        verticalList.addItemDecoration(dividerDecoration);
        countText = (TextView) $(R.id.goods_share_layout_count);
        orderText = (TextView) $(R.id.goods_share_layout_order);
        detailLayout = (LinearLayout) $(R.id.goods_share_layout_detail);
        shopNameText = (TextView) $(R.id.goods_share_layout_tv_shopname);
        arrowImage = (ImageView) $(R.id.goods_share_layout_arrow);
        horizontalLayout = (LinearLayout) $(R.id.goods_share_layout_horizontal_lv_layout);
        countIcon = (ImageView) $(R.id.goods_share_layout_count_iv);
        goodsList = new ArrayList<>();
    }

    @Override
    public void setData(AllOrderItemInfo data) {
        // The numeric argument only keys this method within the patch dispatch; when no patch
        // applies, isSupport returns false and the normal body below runs.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1285, new Class[]{AllOrderItemInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1285, new Class[]{AllOrderItemInfo.class}, Void.TYPE);
            return;
        }

        // Any exception during binding is only logged; views set before the failure keep their new
        // values and later ones keep whatever the previous bind left. A null goods list, for
        // example, throws at the preview loop.
        try {
            // Restoring the stored flag lets a row that was opened, scrolled away and rebound
            // reappear opened.
            expanded = data.isOpen();
            if (data.getOrderType() != null) {
                // Only order type "1" gets a label inside the brackets; any other non-null type
                // shows "[]". A null type clears the text.
                shopNameText.setText("[" + (data.getOrderType().equals("1") ? "预售" : "") + "]");
            } else {
                shopNameText.setText("");
            }
            // A null order time becomes an empty string so the view does not show the text "null".
            dateText.setText(data.getOrderTime() == null ? "" : data.getOrderTime());
            // The status text is a fixed literal and does not depend on the order data.
            stateText.setText("已完成");
            horizontalList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // The assignment inside the call stores the new adapter in the field, so the addAll
            // below fills the adapter that is actually attached.
            horizontalList.setAdapter(horizontalAdapter = new RecyclerArrayAdapter<GoodsInfo>(getContext()) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1272, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                        return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1272, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                    } else {
                        return new GoodsViewHolder(parent);
                    }
                }
            });

            // the horizontal preview shows at most three goods
            goodsList.clear();
            // The loop stops at the smaller of the list size and three: five goods copy indices 0,
            // 1 and 2, while two goods copy both.
            for (int i = 0; i < data.getGoodsInfo().size() && i < 3; i++) {
                goodsList.add(data.getGoodsInfo().get(i));
            }
            horizontalAdapter.addAll(goodsList);


            // Like the horizontal adapter, a new vertical adapter is built per bind, but it
            // receives the whole goods list rather than the three-item preview.
            verticalList.setAdapter(verticalAdapter = new RecyclerArrayAdapter<GoodsInfo>(getContext()) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1273, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class)) {
                        return (BaseViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1273, new Class[]{ViewGroup.class, Integer.TYPE}, BaseViewHolder.class);
                    } else {
                        return new GoodsvertiViewHolder(parent);
                    }
                }
            });
            verticalAdapter.addAll(data.getGoodsInfo());

            // More than three goods shows the icon in place of a count; with three or fewer the
            // count text is built from the size, e.g. three goods put 3 between the fixed prefix
            // and suffix.
            if (data.getGoodsInfo().size() > 3) {
                countIcon.setVisibility(View.VISIBLE);
                countText.setVisibility(View.GONE);
            } else {
                countText.setText("共" + data.getGoodsInfo().size() + "件");
                countIcon.setVisibility(View.GONE);
                countText.setVisibility(View.VISIBLE);
            }

            // Zero or one goods item has nothing to preview, so the toggle row is hidden and
            // expanded is forced to true; the block below then keeps the vertical list visible.
            if (data.getGoodsInfo().size() <= 1) {
                horizontalLayout.setVisibility(View.GONE);
                verticalList.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.GONE);
                expanded = true;
            } else {
                verticalList.setVisibility(View.GONE);
                horizontalLayout.setVisibility(View.VISIBLE);
                detailLayout.setVisibility(View.VISIBLE);
            }

            orderText.setText(data.getOrderNum() == null ? "" : data.getOrderNum());
            // This runs after the size check and decides the final visibility; for multi-item
            // orders it comes from the stored flag, for single-item orders from the forced true.
            if (expanded) {
                horizontalLayout.setVisibility(View.GONE);
                verticalList.setVisibility(View.VISIBLE);
                arrowImage.setImageResource(R.drawable.coupons_icon_jiantou_up_orange);
            } else {
                horizontalLayout.setVisibility(View.VISIBLE);
                verticalList.setVisibility(View.GONE);
                arrowImage.setImageResource(R.drawable.coupons_icon_jiantou_down_orange);
            }

            // The listener is replaced on every bind and captures this bind's data, so a toggle
            // writes to the order now shown, not to one from an earlier bind.
            detailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1274, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1274, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // The views are switched from the current state before it is inverted: an
                    // expanded card collapses to the preview strip with a down arrow, a collapsed
                    // one opens the full list with an up arrow.
                    if (expanded) {
                        horizontalLayout.setVisibility(View.VISIBLE);
                        verticalList.setVisibility(View.GONE);
                        arrowImage.setImageResource(R.drawable.coupons_icon_jiantou_down_orange);
                    } else {
                        horizontalLayout.setVisibility(View.GONE);
                        verticalList.setVisibility(View.VISIBLE);
                        arrowImage.setImageResource(R.drawable.coupons_icon_jiantou_up_orange);
                    }

                    // Inverting and saving the flag together keeps the view, the field and the
                    // model in step for the next rebind.
                    expanded = !expanded;
                    data.setOpen(expanded);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            Log.e("sdtada=", e.toString());
        }
    }

    /**
     * Picture-only cell for the horizontal preview strip.
     */
    private class GoodsViewHolder extends BaseViewHolder<GoodsInfo> {
        private ImageView picImage;
        private TextView titleText;

        public GoodsViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.confirm_good_item);
            titleText = (TextView) $(R.id.confirm_good_item_tv);
            picImage = (ImageView) $(R.id.confirm_good_item_iv);
            // INVISIBLE hides the title but keeps its space in the layout, unlike GONE, so cells
            // keep the size the layout gives them.
            titleText.setVisibility(View.INVISIBLE);
        }

        @Override
        public void setData(GoodsInfo data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1282, new Class[]{GoodsInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1282, new Class[]{GoodsInfo.class}, Void.TYPE);
                return;
            }

            // The cast requires getContext() to yield an Activity here; anything else throws
            // ClassCastException.
            ImageLoader.loadLoadingImageAlt((Activity) getContext(), data.getGoodsPic(), picImage);
        }
    }


    /**
     * Full row for the vertical list: picture, title, price and a share icon that opens the share
     * dialog for that goods item.
     */
    private class GoodsvertiViewHolder extends BaseViewHolder<GoodsInfo> {
        private ImageView picImage;
        private ImageView shareIcon;
        private TextView titleText;
        private TextView priceText;

        public GoodsvertiViewHolder(ViewGroup itemView) {
            super(itemView, R.layout.share_good_item);
            titleText = (TextView) $(R.id.share_good_item_title);
            picImage = (ImageView) $(R.id.share_good_item_iv);
            priceText = (TextView) $(R.id.share_good_item_price);
            shareIcon = (ImageView) $(R.id.share_good_item_share);
        }

        @Override
        public void setData(final GoodsInfo data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1281, new Class[]{GoodsInfo.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1281, new Class[]{GoodsInfo.class}, Void.TYPE);
                return;
            }

            titleText.setText(data.getGoodsName());
            // Same Activity cast as in the preview cell; the image is loaded through the shared
            // ImageLoader helper.
            ImageLoader.loadLoadingImageAlt((Activity) getContext(), data.getGoodsPic(), picImage);
            // The price is appended to a currency sign by string concatenation, so it shows
            // whatever getGoodsPrice returns as text.
            priceText.setText("¥" + data.getGoodsPrice());

            // Reset on every bind; the captured final data means the share always uses the goods
            // item of this row.
            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1280, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1280, new Class[]{View.class}, Void.TYPE);
                        return;
                    }

                    // The inner holder is non-static, so it can call the outer holder's
                    // showShareDialog directly.
                    showShareDialog(data);
                }
            });
        }
    }

    /**
     * Inflates the share layout into a bottom dialog and wires its three targets. Each handler
     * dismisses the dialog before doing anything else; the first asks for storage permission,
     * while the other two only proceed when the WeChat API reports itself available.
     */
    private void showShareDialog(final GoodsInfo goodsInfo) {
        if (PatchProxy.isSupport(new Object[]{goodsInfo}, this, changeQuickRedirect, false, 1287, new Class[]{GoodsInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{goodsInfo}, this, changeQuickRedirect, false, 1287, new Class[]{GoodsInfo.class}, Void.TYPE);
            return;
        }

        View view = View.inflate(getContext(), R.layout.share_layout, null);
        // Like the image loads, this needs getContext() to be an Activity, since it is cast before
        // being passed.
        final Dialog dialog = DialogHelper.createBottomDialog((Activity) getContext(), view);
        LinearLayout qq = (LinearLayout) view.findViewById(R.id.qq);
        LinearLayout wchat = (LinearLayout) view.findViewById(R.id.w_chat);
        LinearLayout pyq = (LinearLayout) view.findViewById(R.id.pyq);
        qq.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1277, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1277, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                dialog.dismiss();
                // The share only starts inside this callback, after the permission request reports
                // its result.
                PermissionUtil.requestPermission((Activity) getContext(), Manifest.permission.READ_EXTERNAL_STORAGE, new ResultCallback() {
                    @Override
                    public void onResult(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1276, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1276, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }

                        // 1 means the storage permission was granted
                        if ((int) result == 1) {
                            // The link payload is built from the goods' share URL, share title and
                            // share description, with a thumbnail picked below.
                            com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(goodsInfo.getShareUrl());
                            web.setTitle(goodsInfo.getShareTitle());
                            UMImage thumb = null;
                            // An empty picture string falls back to a bundled placeholder
                            // drawable; getGoodsPic() must not be null, because calling equals on
                            // null throws NullPointerException.
                            if (goodsInfo.getGoodsPic().equals("")) {
                                thumb = new UMImage(getContext(), R.drawable.iv_loading_default);
                            } else {
                                thumb = new UMImage(getContext(), goodsInfo.getGoodsPic());
                            }
                            UMImage.CompressStyle oldStyle = thumb.compressStyle;
                            // SCALE is set on the thumbnail before it is attached to the link.
                            thumb.compressStyle = UMImage.CompressStyle.SCALE;
                            web.setThumb(thumb);

                            web.setDescription(goodsInfo.getShareDescribe());

                            // A new ShareListener is created per share, so its callbacks refer
                            // only to this request.
                            new ShareAction((Activity) getContext()).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                                    .withMedia(web)
                                    .setCallback(new ShareListener()).share();
                        } else {
                            // When the permission is not granted, a message dialog is shown
                            // instead of sharing, and its callback opens the system settings page
                            // for the app.
                            DialogHelper.showMessageDialog((Activity) getContext(), "提示", "请在权限管理中打开存储权限", "进入设置", "", true, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1275, new Class[]{Object.class}, Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1275, new Class[]{Object.class}, Void.TYPE);
                                        return;
                                    }

                                    // The package name is passed as a literal, not read from the
                                    // running context.
                                    AppUtils.openAppSettings(getContext(), "com.calmetra");
                                }
                            });
                        }
                    }
                });
            }
        });
        // The WeChat handler builds an API object with a null app id; if WeChat is not available,
        // the dialog simply closes and nothing is shown.
        wchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1278, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1278, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                dialog.dismiss();
                IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), null);
                Log.e("istall==", "" + AppUtils.isWeixinAvailable(getContext(), wxApi));
                if (AppUtils.isWeixinAvailable(getContext(), wxApi)) {
                    com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(goodsInfo.getShareUrl());
                    web.setTitle(goodsInfo.getShareTitle());
                    UMImage thumb = null;
                    if (goodsInfo.getGoodsPic().equals("")) {
                        thumb = new UMImage(getContext(), R.drawable.iv_loading_default);
                    } else {
                        thumb = new UMImage(getContext(), goodsInfo.getGoodsPic());
                    }
                    UMImage.CompressStyle oldStyle = thumb.compressStyle;
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    web.setThumb(thumb);

                    web.setDescription(goodsInfo.getShareDescribe());
                    Log.e("fsdfsd", "fdsfsdf");
                    // Same payload as the QQ path, sent to SHARE_MEDIA.WEIXIN and without any
                    // permission request.
                    new ShareAction((Activity) getContext()).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                            .withMedia(web)
                            .setCallback(new ShareListener()).share();
                }
            }
        });

        // Identical to the WeChat handler except that the target is SHARE_MEDIA.WEIXIN_CIRCLE.
        pyq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1279, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1279, new Class[]{View.class}, Void.TYPE);
                    return;
                }

                dialog.dismiss();
                IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), null);
                if (AppUtils.isWeixinAvailable(getContext(), wxApi)) {
                    com.umeng.socialize.media.UMWeb web = new com.umeng.socialize.media.UMWeb(goodsInfo.getShareUrl());
                    web.setTitle(goodsInfo.getShareTitle());
                    UMImage thumb = null;
                    if (goodsInfo.getGoodsPic().equals("")) {
                        thumb = new UMImage(getContext(), R.drawable.iv_loading_default);
                    } else {
                        thumb = new UMImage(getContext(), goodsInfo.getGoodsPic());
                    }
                    UMImage.CompressStyle oldStyle = thumb.compressStyle;
                    thumb.compressStyle = UMImage.CompressStyle.SCALE;
                    web.setThumb(thumb);
                    web.setDescription(goodsInfo.getShareDescribe());
                    new ShareAction((Activity) getContext()).setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE)
                            .withMedia(web)
                            .setCallback(new ShareListener()).share();
                }
            }
        });
    }

    /**
     * Share callbacks: only onResult and onCancel give feedback, each as a short toast; onStart
     * and onError do nothing.
     */
    class ShareListener implements UMShareListener {

        @Override
        public void onStart(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(com.umeng.socialize.bean.SHARE_MEDIA platform) {
            if (PatchProxy.isSupport(new Object[]{platform}, this, changeQuickRedirect, false, 1283, new Class[]{com.umeng.socialize.bean.SHARE_MEDIA.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{platform}, this, changeQuickRedirect, false, 1283, new Class[]{com.umeng.socialize.bean.SHARE_MEDIA.class}, Void.TYPE);
                return;
            }

            // Shown when the share library reports a finished share for the platform.
            ToastUtils.showShortToast("分享成功");
        }

        /**
         * Errors show nothing, so a failed share leaves the user with no message from this holder.
         */
        @Override
        public void onError(com.umeng.socialize.bean.SHARE_MEDIA platform, Throwable t) {
        }

        @Override
        public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA share_media) {
            if (PatchProxy.isSupport(new Object[]{share_media}, this, changeQuickRedirect, false, 1284, new Class[]{com.umeng.socialize.bean.SHARE_MEDIA.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{share_media}, this, changeQuickRedirect, false, 1284, new Class[]{com.umeng.socialize.bean.SHARE_MEDIA.class}, Void.TYPE);
                return;
            }

            // Shown when the user backs out of the share in the target app.
            ToastUtils.showShortToast("分享已取消");
        }
    }
}
