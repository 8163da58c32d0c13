/*
 * Binds one order row: setData fills the presale tag, date, order number, total and up to three
 * goods thumbnails, then updateStatus maps the numeric order type to a state label, a colour and
 * up to four button labels. The click handlers on those buttons mostly dispatch on the label
 * currently shown, so the text set by setButtonLabels also selects the action: cancel, delete,
 * call the shop, resume payment, confirm receipt, evaluate or refund. Server actions go through
 * MallApi with a Converter that toasts the reply message and, on code 1, calls notifyEmpty on the
 * owning AllOrderAdapter. Rows are reused, so every bind resets text, colour, visibility and
 * listeners.
 */
package com.calmetra.ui.viewholder;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.calmetra.R;
import com.calmetra.model.AllOrderItemInfo;
import com.calmetra.model.GoodsInfo;
import com.calmetra.model.Response;
import com.calmetra.net.Converter;
import com.calmetra.net.DialogInputCallback;
import com.calmetra.net.MallApi;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.AppUtils;
import com.calmetra.tools.DialogHelper;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.PermissionUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.ui.adapter.AllOrderAdapter;
import com.calmetra.ui.home.OrderEvaluateActivity;
import com.calmetra.ui.person.AllOrderDetailActivity;
import com.calmetra.widget.MyLinerLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The hosting context must be an Activity, because the dialogs, the permission request, image
 * loading and startActivityForResult all cast getContext() to Activity.
 */
public class AllOrderViewHolder extends BaseViewHolder<AllOrderItemInfo> {
    private TextView shopNameText;
    private TextView dateText;
    private TextView stateText;
    private TextView orderNumText;
    private TextView totalText;
    private Button actionButton;
    private Button serverButton;
    private Button payButton;
    private Button secondaryButton; //确认收货、评价、退款返还
    private RecyclerView goodsList;
    /**
     * Rebuilt on every setData call, so it only ever holds the thumbnails of the order currently
     * bound to this row.
     */
    private RecyclerArrayAdapter<GoodsInfo> goodsAdapter;
    /**
     * The adapter that owns this holder, fetched in setData. The server callbacks call notifyEmpty
     * on it after a reply with code 1.
     */
    private AllOrderAdapter orderAdapter;
    private TextView countText;
    /**
     * Tapping this area opens the order detail screen for the bound order, without the payment
     * flag that payButton adds.
     */
    private MyLinerLayout goodsLayout;

    /**
     * Looks up the child views once per holder. setData fills them later and may run many times as
     * the list reuses this row.
     */
    public AllOrderViewHolder(ViewGroup parent) {
        super(parent, R.layout.all_order_view_holder);

        shopNameText = $(R.id.order_new_list_adapter_tv_shopname);
        dateText = $(R.id.order_new_list_adapter_tv_date);
        stateText = $(R.id.order_new_list_adapter_tv_state);
        orderNumText = $(R.id.order_new_list_adapter_tv_order);
        totalText = $(R.id.order_new_list_adapter_tv_total);
        actionButton = $(R.id.order_new_list_adapter_btn_order);
        serverButton = $(R.id.order_new_list_adapter_btn_server);
        payButton = $(R.id.order_new_list_adapter_btn_pay);
        secondaryButton = $(R.id.order_new_list_adapter_orangebtn);
        goodsList = $(R.id.order_new_list_adapter_lv);
        countText = $(R.id.order_new_list_adapter_count);

        goodsLayout = $(R.id.confirm_order_goods_layout);


    }


    @Override
    public void setData(final AllOrderItemInfo item) {

        // Any exception while binding is logged and swallowed instead of crashing the list. This
        // includes a null order type, or a non-numeric type or remaining time reaching
        // Integer.parseInt in updateStatus. In that case the row can keep values from its previous
        // binding.
        try {

            // The listener captures the final item and is replaced on every bind, so a reused row
            // opens the order it currently shows.
            goodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getContext().startActivity(new Intent(getContext(), AllOrderDetailActivity.class)
                            .putExtra("all_order_item_id", item.getOrderNum()));
                }
            });

            // Order type "1" marks a presale order and shows the "[预售]" tag; any other value
            // clears the text. Because equals is called on the getter's result, a null type throws
            // and lands in the catch below.
            shopNameText.setText(item.getOrderType().equals("1")?"[预售]":"");
            dateText.setText(item.getOrderTime());
            stateText.setText(item.getType());
            orderNumText.setText(item.getOrderNum());
            totalText.setText("¥" + item.getTotalPrice());
            countText.setText("查看全部");
            // A fresh horizontal layout manager and adapter are set on each bind, giving a one-row
            // strip of thumbnails.
            goodsList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            goodsAdapter = new RecyclerArrayAdapter<GoodsInfo>(getContext()) {
                @Override
                public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                    return new GoodsViewHolder(parent);
                }
            };
            goodsList.setAdapter(goodsAdapter);
            // The cast requires this holder to be created by an AllOrderAdapter. The result is
            // stored before updateStatus installs the handlers that use it.
            orderAdapter = (AllOrderAdapter) getOwnerAdapter();

            List<GoodsInfo> addList = new ArrayList<GoodsInfo>();

            // show at most three goods thumbnails
            for (int i = 0; i < item.getGoodsInfo().size() && i < 3; i++) {
                // With five goods, indices 0, 1 and 2 are copied and the loop stops at 3. With one
                // good only index 0 is copied, and an empty list copies nothing.
                addList.add(item.getGoodsInfo().get(i));
            }
            goodsAdapter.addAll(addList);
            // Runs last so the state text set above is replaced by the label chosen from the
            // numeric type.
            updateStatus(item);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("viewheee=",e.toString());
        }
    }


    /**
     * Chooses the state label, its colour and the four button labels from the order type, then
     * attaches click handlers that read item and the labels just set.
     */
    private void updateStatus(final AllOrderItemInfo item) {
        // Orange is the default and is reset on every bind, since a reused row may still carry the
        // red or grey of another state. Cases 0, 3, 4, 6 and 7 override it.
        stateText.setTextColor(Color.parseColor("#ff6602"));
        // A value outside 0 to 7 matches no case. The state text then stays as set in setData, and
        // button labels and visibility are not touched here.
        switch (Integer.parseInt(item.getType())) {
            case 0: {//取消订单，继续付款
                stateText.setText("待付款");
                stateText.setTextColor(Color.parseColor("#FF5353"));
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "取消订单", "", "继续付款", "");
                // A remaining time of "0" or "-5" hides the cancel button; "120" keeps it, while
                // "继续付款" stays visible in both cases.
                if (Integer.parseInt(item.getRemainTime()) <= 0) {
                    actionButton.setVisibility(View.GONE);
                }
                break;
            }
            case 1: {//申请售后
                stateText.setText("待配送");
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "", "申请售后", "", "");
                break;
            }
            case 2: {//申请售后，确认收货
                // Ps "1" shows the in-delivery label; any other value shows the awaiting-pickup
                // label. A null ps throws and is caught in setData.
                if (item.getPs().equals("1")) {
                    stateText.setText("配送中");
                } else {
                    stateText.setText("待自提");
                }
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "", "申请售后", "", "确认收货");

                break;
            }
            case 3: {  //删除订单，申请售后，评价
                stateText.setText("待评价");
                stateText.setTextColor(Color.parseColor("#FF5353"));
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "删除订单", "申请售后", "", "评价");
                break;
            }
            case 4: {//删除订单，联系客服
                stateText.setText("已关闭");
                stateText.setTextColor(Color.parseColor("#999999"));
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "删除订单", "联系客服", "", "");
                break;
            }
            case 5: {
                stateText.setText("交易完成");
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "删除订单", "申请售后", "", "");
                break;
            }
            // Types 6 and 7 render the same way: grey "关闭", the contact button, and "退款返还" on the
            // secondary button.
            case 6: {
                stateText.setText("关闭");
                stateText.setTextColor(Color.parseColor("#999999"));
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "", "联系客服", "", "退款返还");
                break;
            }
            case 7: {
                stateText.setText("关闭");
                stateText.setTextColor(Color.parseColor("#999999"));
                setButtonLabels(actionButton, serverButton, payButton, secondaryButton, "", "联系客服", "", "退款返还");
                break;
            }

        }

        // Dispatches on the trimmed label that setButtonLabels gave this button, so changing a
        // label string in the switch also needs the matching string here.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButton.getText().toString().trim().equals("取消订单")) {
                    DialogHelper.showMessageDialog((Activity) getContext(), "提示", "确认取消订单？",
                            "确定",
                            "取消", false, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    // Only a dialog result of 1 sends the request; any other
                                    // result leaves the order untouched.
                                    if ((Integer) result == 1) {
                                        MallApi.cancelOrder(getContext(), item.getOrderNum(), new Converter() {
                                                    @Override
                                                    public <T> T transform(T response) {
                                                        Response mResponse = (Response) response;
                                                        // Only code 1 calls notifyEmpty. The server message
                                                        // is toasted for both success and failure, and
                                                        // transform always returns null.
                                                        if (mResponse.getCode() == 1) {
                                                            orderAdapter.notifyEmpty();
                                                        }
                                                        ToastUtils.showShortToast(mResponse.getMsg());
                                                        return null;
                                                    }
                                                },
                                                Response.class);
                                    }

                                }
                            }


                    );
                } else if (actionButton.getText().toString().trim().equals("删除订单")) {
                    // Same confirm, request and toast pattern as cancelling, but it calls
                    // deleteOrder.
                    DialogHelper.showMessageDialog((Activity) getContext(), "提示", "是否删除此订单？",
                            "确定",
                            "取消", false, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if ((Integer) result == 1) {
                                        MallApi.deleteOrder(getContext(), item.getOrderNum(), new Converter() {
                                                    @Override
                                                    public <T> T transform(T response) {
                                                        Response mResponse = (Response) response;

                                                        if (mResponse.getCode() == 1) {
                                                            orderAdapter.notifyEmpty();
                                                        }
                                                        ToastUtils.showShortToast(mResponse.getMsg());

                                                        return null;
                                                    }
                                                },
                                                Response.class);
                                    }

                                }
                            }
                    );
                } else if (actionButton.getText().toString().trim().equals("联系客服")) {
                    DialogHelper.showMessageDialog((Activity) getContext(), "联系客服", item.getShopPhone(),
                            "呼叫",
                            "取消", false, true, new ResultCallback() {
                                @Override
                                public void onResult(Object result) {
                                    if ((Integer) result == 1) {
                                        // Asks for CALL_PHONE, and the callback decides between
                                        // dialing and offering the settings page.
                                        PermissionUtil.requestPermission((Activity) getContext(), Manifest.permission.CALL_PHONE,
                                                new ResultCallback() {
                                                    @Override
                                                    public void onResult(Object result) {
                                                        if ((Integer) result == 1) {
                                                            // The permission is checked again before dialing, so
                                                            // a result of 1 without an actual grant does
                                                            // nothing.
                                                            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                                                    == PackageManager.PERMISSION_GRANTED) {
                                                                //用intent启动拨打电话
                                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getShopPhone()));
                                                                getContext().startActivity(intent);
                                                            }
                                                        } else {
                                                            // If the permission is refused, the dialog offers
                                                            // only the app settings page for package
                                                            // "com.calmetra".
                                                            String message = "请在权限管理中打开电话权限";
                                                            DialogHelper.showMessageDialog((Activity) getContext(), "提示", message, "进入设置", "", true, true, new ResultCallback() {
                                                                @Override
                                                                public void onResult(Object result) {
                                                                    AppUtils.openAppSettings((Context) getContext(), "com.calmetra");
                                                                }
                                                            });
                                                        }

                                                    }
                                                }
                                        );
                                    }

                                }
                            }
                    );
                }
            }
        });
        // This handler ignores its label: both "申请售后" and "联系客服" open the call-the-shop dialog
        // with the shop phone as its message.
        serverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogHelper.showMessageDialog((Activity) getContext(), "联系客服", item.getShopPhone(),
                        "呼叫",
                        "取消", false, true, new ResultCallback() {
                            @Override
                            public void onResult(Object result) {
                                if ((Integer) result == 1) {
                                    // Dialing needs CALL_PHONE. A callback result of 1 leads to
                                    // the ACTION_CALL intent built from "tel:" plus the shop
                                    // phone.
                                    PermissionUtil.requestPermission((Activity) getContext(), Manifest.permission.CALL_PHONE,
                                            new ResultCallback() {
                                                @Override
                                                public void onResult(Object result) {
                                                    if ((Integer) result == 1) {
                                                        // The platform grant is checked again before
                                                        // startActivity, so ACTION_CALL is only fired with
                                                        // the permission held.
                                                        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE)
                                                                == PackageManager.PERMISSION_GRANTED) {
                                                            //用intent启动拨打电话
                                                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.getShopPhone()));
                                                            getContext().startActivity(intent);
                                                        }
                                                    } else {
                                                        // Any result other than 1 shows a one-button dialog.
                                                        // Its callback opens the app settings page, whatever
                                                        // result it receives.
                                                        String message = "请在权限管理中打开电话权限";
                                                        DialogHelper.showMessageDialog((Activity) getContext(), "提示", message, "进入设置", "", true, true, new ResultCallback() {
                                                            @Override
                                                            public void onResult(Object result) {
                                                                AppUtils.openAppSettings((Context) getContext(), "com.calmetra");
                                                            }
                                                        });
                                                    }

                                                }
                                            }
                                    );
                                }

                            }
                        }
                );
            }
        });
        // Acts only while the label is "继续付款". The extra "all_order_pay" flag marks the detail
        // screen as opened for payment, unlike the plain tap on the goods area.
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (payButton.getText().toString().trim().equals("继续付款")) {
                    getContext().startActivity(new Intent(getContext(), AllOrderDetailActivity.class).putExtra("all_order_item_id", item.getOrderNum()).
                            putExtra("all_order_pay", "all_order_pay"));
                }
            }
        });
        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming receipt sends the request at once, with no confirmation dialog,
                // unlike cancel and delete.
                if (secondaryButton.getText().equals("确认收货")) {
                    MallApi.confirmOrder(getContext(), item.getOrderNum(), new Converter() {
                                @Override
                                public <T> T transform(T response) {
                                    Response mResponse = (Response) response;
                                    if (mResponse.getCode() == 1) {
                                        orderAdapter.notifyEmpty();
                                    }
                                    ToastUtils.showShortToast(mResponse.getMsg());
                                    return null;
                                }
                            },
                            Response.class);
                } else if (secondaryButton.getText().equals("评价")) {
                    // The evaluation screen is started for a result with request code 1, so the
                    // result goes to the hosting Activity's onActivityResult, not to this holder.
                    Intent intent = new Intent(getContext(), OrderEvaluateActivity.class);
                    intent.putExtra("all_order_item_id", item.getOrderNum());
                    // The cast only succeeds if the list returned by getGoodsInfo is Serializable;
                    // otherwise it throws ClassCastException at click time.
                    intent.putExtra("all_order_good_list", (Serializable) item.getGoodsInfo());
                    ((Activity) getContext()).startActivityForResult(intent, 1);
                } else if (secondaryButton.getText().equals("退款返还")) {
                    // Asks for a password before a refund. The submit callback gets the entered
                    // value, the dialog and its input field, so it can keep the dialog open on
                    // failure.
                    DialogHelper.showPasswordDialog((Activity) getContext(), "身份验证", "",
                            "取消", false, new DialogInputCallback() {
                                @Override
                                public void onSubmit(Object result, final Dialog dialog, final EditText editText) {
                                    // The submitted value is converted with toString() and sent
                                    // with the order number. A result of null would throw here.
                                    MallApi.rebackMoney(getContext(), item.getOrderNum(), result.toString(), new Converter() {
                                                @Override
                                                public <T> T transform(T response) {
                                                    Response mResponse = (Response) response;
                                                    // On success the dialog is closed and the owning
                                                    // adapter is notified.
                                                    if (mResponse.getCode() == 1) {
                                                        dialog.dismiss();
                                                        orderAdapter.notifyEmpty();
                                                    } else {
                                                        // On failure the field is made focusable and focused
                                                        // again, and the dialog is re-shown so the password
                                                        // can be retried without reopening it.
                                                        editText.setFocusable(true);
                                                        editText.setFocusableInTouchMode(true);
                                                        editText.requestFocus();
                                                        // A one-shot Timer shows the soft keyboard after 500
                                                        // ms.
                                                        new Timer().schedule(new TimerTask() {
                                                            @Override
                                                            public void run() {
                                                                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                                imm.showSoftInput(editText, 0);
                                                            }
                                                        }, 500);
                                                        dialog.show();
                                                    }
                                                    // The server message is toasted on both paths, after
                                                    // the dialog has been dismissed or re-shown.
                                                    ToastUtils.showShortToast(mResponse.getMsg());
                                                    return null;
                                                }
                                            },
                                            Response.class);
                                }
                            });
                }
            }
        });

    }


    /**
     * Thumbnail cell for the goods strip: each cell shows only the product picture.
     */
    private class GoodsViewHolder extends BaseViewHolder<GoodsInfo> {

        private TextView goodsNameText;
        private ImageView goodsImage;

        public GoodsViewHolder(ViewGroup parent) {
            super(parent, R.layout.confirm_good_item);
            goodsNameText = $(R.id.confirm_good_item_tv);
            goodsImage = $(R.id.confirm_good_item_iv);
            // The name view from the shared item layout is hidden once here, so only the image is
            // shown.
            goodsNameText.setVisibility(View.GONE);

        }

        @Override
        public void setData(GoodsInfo goods) {

            // Loads the goods picture into the image view with a loading placeholder. The cast
            // needs the holder's context to be an Activity.
            ImageLoader.loadLoadingImageAlt((Activity) getContext(), goods.getGoodsPic(), goodsImage);
        }
    }


    /**
     * Labels four buttons by position: an empty string hides the matching button, and any other
     * string sets it as the text and shows the button. For type 2 this hides the first and third
     * buttons and shows "申请售后" and "确认收货". Visibility is set on both paths because rows are
     * reused.
     */
    private void setButtonLabels(Button button1, Button button2, Button button3, Button button4,
                                 String str1, String str2, String str3, String str4) {

        // Calling equals on the label means a null label throws NullPointerException, so callers
        // pass "" to hide a button.
        if (str1.equals("")) {
            button1.setVisibility(View.GONE);
        } else {
            button1.setText(str1);
            button1.setVisibility(View.VISIBLE);
        }
        if (str2.equals("")) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setText(str2);
            button2.setVisibility(View.VISIBLE);
        }
        if (str3.equals("")) {
            button3.setVisibility(View.GONE);
        } else {
            button3.setVisibility(View.VISIBLE);
            button3.setText(str3);
        }
        if (str4.equals("")) {
            button4.setVisibility(View.GONE);
        } else {
            button4.setVisibility(View.VISIBLE);
            button4.setText(str4);
        }
    }

}
