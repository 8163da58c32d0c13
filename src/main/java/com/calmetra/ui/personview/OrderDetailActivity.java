/*
 * Shows one order, found by the id passed in the launching intent, and offers only the actions
 * that the order's state allows. onCreate reads the id and calls initViews, which binds the
 * widgets, wires the click handlers and ends by calling loadDetail. loadDetail fetches the order,
 * keeps it in orderDetail and passes it to showDetail. showDetail fills the texts and decides
 * which sections and buttons are visible from the order's Ps, type, status and return fields. Each
 * server action that succeeds calls loadDetail again and sets RESULT_OK, so the screen redraws
 * itself and the launching screen gets that result. A voice message attached to the order is
 * cached as a local file by prepareAudioFile and played through AudioPlayer.
 */
package com.calmetra.ui.personview;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calmetra.R;
import com.calmetra.capture.activity.CaptureActivity;
import com.calmetra.chart.ChatActivity;
import com.calmetra.audio.AudioPlayer;
import com.calmetra.net.ConfirmCallback;
import com.calmetra.net.ResponseCallback;
import com.calmetra.net.ApiClient;
import com.calmetra.tools.ImageLoader;
import com.calmetra.tools.DialogHelper;
import com.calmetra.net.HttpClient;
import com.calmetra.net.ResultCallback;
import com.calmetra.tools.FileUtil;
import com.calmetra.tools.SpUtil;
import com.calmetra.tools.ToastUtils;
import com.calmetra.util.ListViewUtil;
import com.calmetra.model.OrderDetailInfo;
import com.calmetra.model.OrderGoodsInfo;
import com.calmetra.model.OrderInfo;
import com.calmetra.model.Response;
import com.calmetra.toolbar.ToolBarActivity;
import com.calmetra.LoginActivity;
import com.calmetra.MainActivity;
import com.calmetra.ui.mainchildview.CommonWebViewActivity;
import com.calmetra.ui.mainchildview.GoodDetailActivity;
import com.calmetra.ui.shopcartview.JointPayActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view registered with "this" in initViews: the yellow,
 * contact, call and logistics buttons and the status layout. onClick tells them apart by view id.
 */
public class OrderDetailActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Holds the logistics price text, which showDetail sets on every render.
     */
    TextView logisticsPriceText;
    /**
     * showDetail empties this container and then inflates one row per coupon into it.
     */
    LinearLayout couponContainer;

    private ListView goodsListView;
    /**
     * Backing list for OrderGoodsAdapter. It starts empty, so the adapter reports zero rows before
     * the first load, and showDetail replaces it with the response's list before it sets a new
     * adapter.
     */
    private List<OrderGoodsInfo> goodsList = new ArrayList<>();
    /**
     * The last response from loadDetail. It is assigned even when the response code is not 1, and
     * it stays null until the first response arrives. Click handlers, the goods item listener and
     * prepareAudioFile read it instead of a parameter.
     */
    private OrderDetailInfo orderDetail;

    private TextView userNameText, userPhoneText, userAddressText, dateText,
            commentText, shopNameText, totalText, statusText;
    private Button contactButton;

    /**
     * Always gives two decimals, so a total of "25" is shown as "25.00" and "12.5" as "12.50".
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Read in onCreate from the "order_detail_orderid" extra. It is sent with every API call and
     * also names the cached audio file.
     */
    private String orderId;
    private TextView sendTypeText, sendNumText, tipCommentText,
            sendTimeText, delayRuleText, selfAddressText, selfAddressNameText, emptyText;

    private View audioAnimView;
    private TextView audioLengthText;
    /**
     * Decides whether a tap on the audio row plays the cached file or streams the message URL.
     * prepareAudioFile sets it, and the download callback may change it later.
     */
    private boolean audioFileExists;

    LinearLayout addressLayout, deliveryLayout, settleLayout, messageLayout;
    private LinearLayout audioLayout, delaySubsidyLayout, delayRuleLayout, sendTimeLayout, selfAddressLayout, tipLayout;
    View addressDivider, logisticsLineView, settleLineView, messageLineView;

    TextView orderIdText, settleTimeText;
    Button callButton;

    /**
     * The blue, red and return buttons are reused across renders. showDetail sets their text,
     * visibility, enabled state and listener again on each reload, so a case that leaves one of
     * these alone keeps whatever the previous render set.
     */
    Button logisticsButton, blueButton, redButton, returnButton;
    private Button yellowButton;

    RelativeLayout statusLayout, message1Layout, message2Layout, message3Layout;
    TextView messageText, message2Text, message3Text;
    LinearLayout orderStatusLayout, logisticsNumLayout;
    ImageView divider1, divider2;

    /**
     * Renders the order in a fixed sequence of passes: plain fields, then the Ps pass, then the
     * type switch, the logistics message pass, the status switch and finally the IsReturn pass.
     * Later passes can hide or show views again after earlier passes set them, so moving a pass
     * changes what the user sees. Views survive reloads, so each pass resets what it owns, for
     * example by removing inflated rows before adding new ones.
     */
    private void showDetail(final OrderDetailInfo detail) {

        // prepareAudioFile reads the field orderDetail, not this parameter. loadDetail assigns the
        // field just before it calls showDetail, so both refer to the same response.
        prepareAudioFile();

        // 配送时间
        sendTimeText.setText(detail.getSendTime());
        // 延迟配送规则
        delayRuleText.setText(detail.getDelayRule());
        // 延迟补偿金额
        delaySubsidyLayout.removeAllViews();
        // The delay subsidy string holds entries separated by ";", each written as "time@count".
        // For example, "A@1;B@2" produces two rows, A with 1 and B with 2. Every entry must
        // contain an "@", because the code reads index 1 of each split.
        if (!detail.getDelaySubsidy().equals("")) {
            String[] delaySubsidyArray = detail.getDelaySubsidy().split(";");
            for (int i = 0; i < delaySubsidyArray.length; i++) {
                String[] array = delaySubsidyArray[i].split("@");
                View data = View.inflate(this, R.layout.delaysubsidy_layout, null);

                TextView time = (TextView) data.findViewById(R.id.order_detail_view_tv_delaysubsidy_time);
                TextView count = (TextView) data.findViewById(R.id.order_detail_view_tv_delaysubsidy_count);

                time.setText(array[0]);
                count.setText(array[1]);

                delaySubsidyLayout.addView(data);
            }
        }

        // 优惠券
        couponContainer.removeAllViews();
        // Coupons are separated by "@" and each one is written as "name+description". For example,
        // "X+Y@Z+W" inflates two rows: X with Y, and Z with W.
        logisticsPriceText.setText(detail.getLogisticsPrice());
        if (detail.getCouponStr() != null && !detail.getCouponStr().equals("")) {
            String[] couponArray = detail.getCouponStr().split("@");
            for (int i = 0; i < couponArray.length; i++) {
                // The plus sign is escaped because String.split takes a regular expression, in
                // which a bare "+" is a quantifier.
                String[] array = couponArray[i].split("\\+");
                View data = View.inflate(this, R.layout.coupon_item_layout, null);

                TextView name = (TextView) data.findViewById(R.id.coupon_item_name_tv);
                TextView title = (TextView) data.findViewById(R.id.coupon_item_describe_tv);
                name.setText(array[0]);
                title.setText(array[1]);
                couponContainer.addView(data);
            }
        }
        // Shows the message length followed by a double-quote mark, so "12" becomes 12".
        audioLengthText.setText(detail.getMessageTime() + "\"");
        // The tip row is hidden first on every render. It is shown only when there is no voice
        // message and the comment is non-empty, so the comment appears as a tip only in place of
        // the audio row.
        tipLayout.setVisibility(View.GONE);
        if (detail.getMessage() != null && !detail.getMessage().equals("")) {
            audioLayout.setVisibility(View.VISIBLE);
        } else {
            audioLayout.setVisibility(View.GONE);

            if (detail.getComment() != null && !detail.getComment().equals("")) {
                tipLayout.setVisibility(View.VISIBLE);
                tipCommentText.setText(detail.getComment());
            }
        }

        // The list is replaced first and a new adapter is created afterwards, because the adapter
        // reads goodsList directly. The height helper runs after setAdapter so it sees the new
        // rows.
        goodsList = detail.getGoodsList();
        goodsListView.setAdapter(new OrderGoodsAdapter());
        ListViewUtil.setListViewHeight(goodsListView);

        userNameText.setText(detail.getUserName());
        userPhoneText.setText(detail.getUserPhone());
        userAddressText.setText(detail.getUserAddress());
        dateText.setText(detail.getDate());
        // A null comment is shown as empty text. Otherwise, text left over from an earlier render
        // would remain visible.
        if (detail.getComment() == null) {
            commentText.setText("");
        } else {
            commentText.setText(detail.getComment());
        }

        shopNameText.setText(detail.getShopName());
        // The total must be a numeric string, because Float.parseFloat throws on null or
        // non-numeric text. For example, "25" becomes "￥25.00".
        totalText.setText("￥" + priceFormat.format(Float.parseFloat(detail.getTotal())));

        // 传送方式
        if (detail.getPs() != null && !detail.getPs().equals("0")) {
            // This branch runs when Ps is non-null and not "0". Here the self address row appears
            // only for a non-empty address, and the logistics number, status row and line are
            // shown. The type switch below may hide them again.
            if (detail.getSelfAddress() != null && !detail.getSelfAddress().equals("")) {
                selfAddressLayout.setVisibility(View.VISIBLE);
                selfAddressText.setText(detail.getSelfAddress());
            } else {
                selfAddressLayout.setVisibility(View.GONE);
            }
            // The label comes from getSendtype, but types 3 and 5 replace it with a fixed text.
            // Status 1 may replace it once more in the status switch.
            sendTypeText.setText(detail.getSendtype());

            // 送货上门
            if (detail.getType().equals("3") || detail.getType().equals("5")) {
                sendTypeText.setText("送货上门");
            }

            logisticsNumLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.VISIBLE);
            logisticsLineView.setVisibility(View.VISIBLE);

        } else {
            // This branch runs when Ps is null or "0". It uses the fixed text and hides the whole
            // logistics area, including both extra message rows and the order status layout.
            sendTypeText.setText("自提");

            if (detail.getSelfAddress().equals("")) {
                selfAddressLayout.setVisibility(View.GONE);
            } else {
                selfAddressLayout.setVisibility(View.VISIBLE);
                selfAddressText.setText(detail.getSelfAddress());
            }

            logisticsNumLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.GONE);
            message2Layout.setVisibility(View.GONE);
            message3Layout.setVisibility(View.GONE);
            logisticsLineView.setVisibility(View.GONE);
            orderStatusLayout.setVisibility(View.GONE);
        }

        // These three sections start hidden on every render. Only type 5 reopens them, and only
        // for each one whose string is non-empty.
        sendTimeLayout.setVisibility(View.GONE);
        delayRuleLayout.setVisibility(View.GONE);
        delaySubsidyLayout.setVisibility(View.GONE);

        // getType must be a decimal string, because Integer.valueOf throws otherwise. Types that
        // have no case leave the visibility chosen by the Ps pass unchanged.
        switch (Integer.valueOf(detail.getType())) {
            case 2:
                deliveryLayout.setVisibility(View.VISIBLE);
                // Type 2 shows the delivery section, except when Ps is "1" and sendtype is empty.
                if (detail.getPs().equals("1") && detail.getSendtype().equals("")) {
                    deliveryLayout.setVisibility(View.GONE);
                }
                break;
            // Types 3 and 5 replace the contact button with the call button and hide the logistics
            // button and the logistics number. Type 3 always shows the call button, while type 5
            // shows it only when an owner phone is present.
            case 3:
                if (detail.getPs() == null || detail.getPs().equals("0")) {
                    deliveryLayout.setVisibility(View.VISIBLE);
                }
                logisticsButton.setVisibility(View.GONE);
                logisticsNumLayout.setVisibility(View.GONE);
                contactButton.setVisibility(View.GONE);
                callButton.setVisibility(View.VISIBLE);
                break;
            case 4:
                // Type 4 hides the logistics status row, both extra message rows and the line,
                // whatever the Ps pass chose.
                statusLayout.setVisibility(View.GONE);
                message2Layout.setVisibility(View.GONE);
                message3Layout.setVisibility(View.GONE);
                logisticsLineView.setVisibility(View.GONE);
                break;
            case 5:
                logisticsButton.setVisibility(View.GONE);
                logisticsNumLayout.setVisibility(View.GONE);
                if (!detail.getOwner_phone().equals("")) {
                    callButton.setVisibility(View.VISIBLE);
                }
                contactButton.setVisibility(View.GONE);
                if (detail.getPs() == null || detail.getPs().equals("0")) {
                    deliveryLayout.setVisibility(View.VISIBLE);
                }
                if (!detail.getDelayRule().equals("")) {
                    delayRuleLayout.setVisibility(View.VISIBLE);
                }
                if (!detail.getDelaySubsidy().equals("")) {
                    delaySubsidyLayout.setVisibility(View.VISIBLE);
                }
                if (!detail.getSendTime().equals("")) {
                    sendTimeLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
                statusLayout.setVisibility(View.GONE);
                message2Layout.setVisibility(View.GONE);
                message3Layout.setVisibility(View.GONE);
                logisticsLineView.setVisibility(View.GONE);

                // Type 6 shows the settle section with the end time and hides the message section
                // together with its line.
                settleTimeText.setText(detail.getEndTime());
                settleLayout.setVisibility(View.VISIBLE);
                settleLineView.setVisibility(View.VISIBLE);
                messageLayout.setVisibility(View.GONE);
                messageLineView.setVisibility(View.GONE);
                break;
            case 7:
                // Type 7 hides the delivery section and all logistics controls.
                deliveryLayout.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);
                logisticsNumLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        // The logistics text is split on "#" into at most three rows. For example, "a#b" shows
        // rows 1 and 2 with divider1 visible and divider2 hidden. String.split drops trailing
        // empty parts, so "a#" counts as one row. With four or more parts no case matches, and the
        // rows keep their earlier state.
        if (detail.getWl_content() != null && !detail.getWl_content().equals("")) {

            String[] array = detail.getWl_content().split("#");

            switch (array.length) {
                case 1:
                    message1Layout.setVisibility(View.VISIBLE);
                    messageText.setText(array[0]);
                    divider1.setVisibility(View.GONE);
                    message2Layout.setVisibility(View.GONE);
                    message3Layout.setVisibility(View.GONE);
                    break;
                case 2:
                    message1Layout.setVisibility(View.VISIBLE);
                    message2Layout.setVisibility(View.VISIBLE);
                    messageText.setText(array[0]);
                    message2Text.setText(array[1]);
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.GONE);
                    message3Layout.setVisibility(View.GONE);
                    break;
                case 3:
                    message1Layout.setVisibility(View.VISIBLE);
                    message2Layout.setVisibility(View.VISIBLE);
                    message3Layout.setVisibility(View.VISIBLE);
                    messageText.setText(array[0]);
                    message2Text.setText(array[1]);
                    message3Text.setText(array[2]);
                    divider1.setVisibility(View.VISIBLE);
                    divider2.setVisibility(View.VISIBLE);
                    break;
            }
            // The send number is set only when logistics text is present, so otherwise the
            // previous value stays.
            sendNumText.setText(detail.getSend_num());
        }
        // Only an empty string clears the rows here. A null value leaves them as the earlier
        // passes set them.
        if (detail.getWl_content() != null && detail.getWl_content().equals("")) {
            message1Layout.setVisibility(View.GONE);
            messageText.setText("");
            message2Layout.setVisibility(View.GONE);
            message3Layout.setVisibility(View.GONE);
            divider1.setVisibility(View.GONE);
        }
        // The yellow button starts hidden. Only statuses 5 and 6 show it again, and only for types
        // 2, 3 and 5.
        yellowButton.setVisibility(View.GONE);
        // getStatus must be a decimal string. Each case sets the status label and configures the
        // red and blue buttons. The listeners set here replace those of the previous render. The
        // IsReturn pass below can still change the blue button.
        switch (Integer.valueOf(detail.getStatus())) {
            case 0:
                statusText.setText("未付款");
                redButton.setVisibility(View.VISIBLE);
                redButton.setText("支付");
                blueButton.setText("取消订单");
                logisticsButton.setVisibility(View.GONE);

                // For statuses 0 to 3, cancelling is offered only when IsClose is "1". Otherwise
                // the blue button is hidden and keeps its old listener.
                if (detail.getIsClose().equals("1")) {  //是否可以取消订单
                    blueButton.setVisibility(View.VISIBLE);
                    blueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmCancel(detail);
                        }
                    });
                } else {
                    blueButton.setVisibility(View.GONE);
                }
                redButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Payment opens JointPayActivity with the order id and the order type as
                        // extras.
                        Intent intent = new Intent(OrderDetailActivity.this, JointPayActivity.class);
                        intent.putExtra("joint_order_id", orderId);
                        intent.putExtra("joint_type", detail.getType());
                        OrderDetailActivity.this.startActivity(intent);
                    }
                });
                break;
            case 1:
                statusText.setText("待发货");
                // For status 1 with a Ps that is non-null and not "0", this label replaces the one
                // set in the Ps pass.
                if (detail.getPs() != null && !detail.getPs().equals("0")) {
                    sendTypeText.setText("自提");
                }
                redButton.setVisibility(View.GONE);
                blueButton.setText("取消订单");

                if (detail.getIsClose().equals("1")) {  //是否可以取消订单
                    blueButton.setVisibility(View.VISIBLE);

                    blueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmCancel(detail);
                        }
                    });
                } else {
                    blueButton.setVisibility(View.GONE);
                }

                break;
            case 2:
                statusText.setText("待接单");
                blueButton.setText("取消订单");
                redButton.setVisibility(View.GONE);
                blueButton.setVisibility(View.VISIBLE);

                if (detail.getIsClose().equals("1")) {  //是否可以取消订单
                    blueButton.setVisibility(View.VISIBLE);

                    blueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmCancel(detail);
                        }
                    });
                } else {
                    blueButton.setVisibility(View.GONE);
                }
                break;
            case 3:
                statusText.setText("待消费");
                redButton.setText("使用");
                blueButton.setVisibility(View.VISIBLE);
                blueButton.setText("取消订单");
                redButton.setVisibility(View.VISIBLE);
                // "Use" opens CaptureActivity and passes it the order id.
                redButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(OrderDetailActivity.this, CaptureActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }
                });

                if (detail.getIsClose().equals("1")) {  //是否可以取消订单
                    blueButton.setVisibility(View.VISIBLE);
                    blueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            confirmCancel(detail);
                        }
                    });
                } else {
                    blueButton.setVisibility(View.GONE);
                }
                break;
            case 4:
                statusText.setText("待收货");
                // For status 4, the logistics button reappears except for types 3, 5 and 7, which
                // are the types whose switch cases hid it.
                if (!detail.getType().equals("3") && !detail.getType().equals("5") && !detail.getType().equals("7")) {
                    logisticsButton.setVisibility(View.VISIBLE);
                }
                redButton.setText("确认收货");
                // Status 8 and status 12 disable the red button. This line enables it again, so a
                // reload that moves the order into status 4 gets a working button.
                redButton.setEnabled(true);
                blueButton.setVisibility(View.GONE);
                redButton.setVisibility(View.VISIBLE);
                if (!detail.getIsAppeal().equals("0") && !detail.getIsAppeal().equals("3")) {
                    blueButton.setVisibility(View.GONE);
                }

                redButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirms receipt on the server. With code 1 the screen reloads and
                        // reports RESULT_OK, and the server message is toasted whatever the code.
                        ApiClient.confirmReceipt(OrderDetailActivity.this, orderId, new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T data) {
                                Response response = (Response) data;
                                if (response.getCode() == 1) {
                                    loadDetail();

                                    setResult(RESULT_OK);
                                }
                                ToastUtils.show(response.getMsg());
                                return null;
                            }
                        }, Response.class);
                    }
                });
                break;
            case 5:
                // For status 5, the yellow button is shown for types 2, 3 and 5 and hidden for all
                // other types.
                if (detail.getType().equals("2") || detail.getType().equals("3") || detail.getType().equals("5")) {
                    yellowButton.setVisibility(View.VISIBLE);
                } else {
                    yellowButton.setVisibility(View.GONE);
                }

                statusText.setText("交易成功");
                if (!detail.getType().equals("3") && !detail.getType().equals("5") && !detail.getType().equals("7")) {
                    logisticsButton.setVisibility(View.VISIBLE);
                }
                // The blue button is hidden in this case. IsAppeal "3" only changes its label, and
                // any value other than "0" or "3" keeps it hidden.
                blueButton.setText("申诉");
                blueButton.setVisibility(View.GONE);
                redButton.setVisibility(View.GONE);
                if (detail.getIsAppeal().equals("0")) {
                    blueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else if (detail.getIsAppeal().equals("3")) {
                    blueButton.setText("申诉中");
                    redButton.setVisibility(View.GONE);
                    blueButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    blueButton.setVisibility(View.GONE);
                }
                break;
            case 6:
                if (detail.getType().equals("2") || detail.getType().equals("3") || detail.getType().equals("5")) {
                    yellowButton.setVisibility(View.VISIBLE);
                } else {
                    yellowButton.setVisibility(View.GONE);
                }

                statusText.setText("交易关闭");
                blueButton.setVisibility(View.GONE);
                redButton.setVisibility(View.GONE);
                break;
            case 8:
                // Status 8 shows the red button as a disabled label, without a listener of its
                // own.
                statusText.setText("退货中");
                blueButton.setVisibility(View.GONE);
                redButton.setVisibility(View.VISIBLE);
                redButton.setText("退货中");
                redButton.setEnabled(false);
                break;
            case 9:
                statusText.setText("已付款");
                // Status 9 offers cancelling without checking IsClose.
                blueButton.setText("取消订单");
                blueButton.setVisibility(View.VISIBLE);
                redButton.setVisibility(View.GONE);
                logisticsButton.setVisibility(View.GONE);

                blueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmCancel(detail);
                    }
                });
                break;
            case 10:
                // Status 10 shows both buttons by default. Type 5 hides both, and type 3 chooses
                // the red label by Ps: "0" gives the order confirmation text, and any other value
                // gives the delivery confirmation text. Type 3 calls equals on Ps without a null
                // check, so it needs Ps to be present.
                statusText.setText("确认订单");
                blueButton.setText("取消订单");
                blueButton.setVisibility(View.VISIBLE);
                redButton.setText("确认派送");
                redButton.setVisibility(View.VISIBLE);

                if (detail.getType().equals("5")) {
                    blueButton.setVisibility(View.GONE);
                    redButton.setVisibility(View.GONE);
                }
                if (detail.getType().equals("3")) {
                    if (detail.getPs().equals("0")) {
                        redButton.setText("确认订单");
                    } else {
                        redButton.setText("确认派送");
                    }
                }

                // A non-empty user confirmation date hides the red button, so confirmation is no
                // longer offered once the user has confirmed.
                if (detail.getUser_confirm_date() != null && !detail.getUser_confirm_date().equals("")) {
                    redButton.setVisibility(View.GONE);
                }

                logisticsButton.setVisibility(View.GONE);

                blueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        confirmCancel(detail);

                    }
                });
                redButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Sends the delivery confirmation. With code 1 the screen reloads and
                        // RESULT_OK is set, and the server message is always shown.
                        ApiClient.confirmDelivery(OrderDetailActivity.this, orderId, new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T data) {
                                Response response = (Response) data;
                                if (response.getCode() == 1) {
                                    loadDetail();

                                    setResult(RESULT_OK);
                                }
                                ToastUtils.show(response.getMsg());
                                return null;
                            }
                        }, Response.class);
                    }
                });
                break;
            case 11:
                statusText.setText("配送中");
                blueButton.setText("取消订单");
                // For status 11, cancelling is offered only when Ps is non-null and not "0", and
                // never for type 5.
                if (detail.getPs() == null || detail.getPs().equals("0")) {
                    blueButton.setVisibility(View.GONE);
                } else {
                    blueButton.setVisibility(View.VISIBLE);
                }
                redButton.setVisibility(View.VISIBLE);
                redButton.setText("签收");
                logisticsButton.setVisibility(View.GONE);

                if (detail.getType().equals("5")) {
                    blueButton.setVisibility(View.GONE);
                }

                blueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This cancel path calls confirmCancelOrder, not the cancelOrder used by
                        // confirmCancel, but it shows the same dialog text. The request is sent
                        // only when the dialog returns 0.
                        DialogHelper.showDialog(OrderDetailActivity.this, "", detail.getCancelMsg(), "取消", "确认", false, new ConfirmCallback() {
                            @Override
                            public void onConfirm(Object data) {
                                if ((int) data == 0) {
                                    ApiClient.confirmCancelOrder(OrderDetailActivity.this, orderId, new ResponseCallback() {
                                        @Override
                                        public <T> T onResponse(T data) {
                                            Response response = (Response) data;
                                            if (response.getCode() == 1) {
                                                loadDetail();

                                                setResult(RESULT_OK);
                                            }
                                            ToastUtils.show(response.getMsg());
                                            return null;
                                        }
                                    }, Response.class);
                                }
                            }
                        });
                    }

                });
                redButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Signing sends signFor. With code 1 the screen reloads and RESULT_OK is
                        // set, and the message is always toasted.
                        ApiClient.signFor(OrderDetailActivity.this, orderId, new ResponseCallback() {
                            @Override
                            public <T> T onResponse(T data) {
                                Response response = (Response) data;
                                if (response.getCode() == 1) {
                                    loadDetail();

                                    setResult(RESULT_OK);
                                }
                                ToastUtils.show(response.getMsg());
                                return null;
                            }
                        }, Response.class);
                    }
                });
                break;
            case 12:
                // Status 12 changes only the red button's text and enabled state. Its visibility
                // and listener stay as an earlier render left them.
                statusText.setText("充值中");
                logisticsButton.setVisibility(View.GONE);
                redButton.setText("充值中");
                redButton.setEnabled(false);
                break;
            case 13:
                // Status 13 shows the blue button with the cancel label but sets no listener, so a
                // tap runs whichever listener an earlier render attached, if any.
                statusText.setText("延迟配送中");
                blueButton.setText("取消订单");
                blueButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // This pass runs last and may override the blue button from the status switch. IsReturn
        // "1" shows the return button and hides the blue one. IsReturn "0" and "2" are handled
        // below, and any other value leaves the status switch's choices unchanged.
        if (detail.getIsReturn().equals("1")) {
            returnButton.setVisibility(View.VISIBLE);
            returnButton.setText("申请退货");
            blueButton.setVisibility(View.GONE);
            returnButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Builds the OrderInfo that the return screen reads from the
                    // "return_order_info" extra. The request code is 0, and a RESULT_OK from that
                    // screen makes onActivityResult reload this order.
                    OrderInfo orderInfo = new OrderInfo();
                    orderInfo.setShopName(detail.getShopName());
                    orderInfo.setOrderId(orderId);
                    orderInfo.setSid(detail.getSid());
                    orderInfo.setTotal(detail.getTotal());
                    startActivityForResult(
                            new Intent(OrderDetailActivity.this, ReturnOrderActivity.class).putExtra("return_order_info", orderInfo),
                            0
                    );
                }
            });
        } else if (detail.getIsReturn().equals("0")) {
            returnButton.setVisibility(View.GONE);
            // When returns are not allowed, the blue button is shown again only for statuses 0, 1,
            // 2, 3, 9, 10 and 11, never for type 5. Statuses 0 to 3 also need IsClose "1". For
            // example, status 9 of type 2 shows it because 9 > 3, while status 2 with IsClose "0"
            // stays hidden.
            int statusInt = Integer.valueOf(detail.getStatus());
            if (statusInt == 0 || statusInt == 1 || statusInt == 2 || statusInt == 3 || statusInt == 9 || statusInt == 10 || statusInt == 11) {
                if (!detail.getType().equals("5") && (statusInt > 3 || detail.getIsClose().equals("1"))) {
                    blueButton.setVisibility(View.VISIBLE);
                }

                // Status 11 with a null Ps or Ps "0" hides the button again, which repeats the
                // status switch's rule after the line above may have shown it.
                if (statusInt == 11 && (detail.getPs() == null || detail.getPs().equals("0"))) {
                    blueButton.setVisibility(View.GONE);
                }

            } else {
                blueButton.setVisibility(View.GONE);
            }

        } else if (detail.getIsReturn().equals("2")) {
            // IsReturn "2" hides both the blue and the return button.
            blueButton.setVisibility(View.GONE);
            returnButton.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the cancel message from the server in a confirmation dialog. A dialog result of 0
     * calls cancelOrder. With code 1 it sets RESULT_OK and reloads, and the server message is
     * toasted whatever the code. Statuses 0, 1, 2, 3, 9 and 10 attach it to the blue button.
     */
    private void confirmCancel(final OrderDetailInfo detail) {

        DialogHelper.showDialog(OrderDetailActivity.this, "", detail.getCancelMsg(), "取消", "确认", false, new ConfirmCallback() {
            @Override
            public void onConfirm(Object data) {
                if ((int) data == 0) {
                    ApiClient.cancelOrder(OrderDetailActivity.this, orderId, new ResponseCallback() {
                        @Override
                        public <T> T onResponse(T data) {
                            Response response = (Response) data;
                            if (response.getCode() == 1) {
                                setResult(RESULT_OK);
                                loadDetail();
                            }
                            ToastUtils.show(response.getMsg());
                            return null;
                        }
                    }, Response.class);
                }
            }
        });
    }

    /**
     * Ensures the voice message is cached at the audio directory path plus orderId plus ".amr". An
     * existing file sets the flag at once. Otherwise the download runs in the background and the
     * flag stays false until the callback arrives, so a tap before then streams the URL instead.
     */
    private void prepareAudioFile() {

        final String audioPath = FileUtil.getAudioPath() + orderId + ".amr";

        final File audioFile = new File(audioPath);
        if (audioFile != null && audioFile.isFile() && audioFile.exists()) {
            audioFileExists = true;
        } else {
            audioFileExists = false;
            HttpClient.getInstance().download(orderDetail.getMessage(), audioPath, new ResultCallback() {
                @Override
                public void onResult(Object obj) {

                    // The download callback reports 1 on success. Any other value clears the flag
                    // and deletes a partly written file, so the next render tries the download
                    // again instead of treating a broken file as cached.
                    int ret = (int) obj;
                    if (ret == 1) {
                        audioFileExists = true;
                    } else {
                        audioFileExists = false;

                        if (audioFile != null && audioFile.exists()) {
                            audioFile.delete();
                        }
                    }
                }
            });
        }
    }

    /**
     * Must run after setContentView, because every lookup here searches the content view. It binds
     * the views, wires the listeners and calls loadDetail last, so all fields are assigned before
     * showDetail uses them.
     */
    private void initViews() {
        tipLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_tip);
        tipCommentText = (TextView) findViewById(R.id.order_detail_view_tv_tip_comment);
        emptyText = (TextView) findViewById(R.id.order_detail_view_empty_tv);
        selfAddressNameText = (TextView) findViewById(R.id.order_detail_view_tv_selfaddress_name);
        selfAddressLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_selfaddress);
        selfAddressText = (TextView) findViewById(R.id.order_detail_view_tv_selfaddress);
        yellowButton = (Button) findViewById(R.id.order_detail_view_btn_yello);
        yellowButton.setOnClickListener(this);

        sendTimeLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_sendtime);
        sendTimeText = (TextView) findViewById(R.id.order_detail_view_tv_sendtime);
        delayRuleLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_delayrul);
        delayRuleText = (TextView) findViewById(R.id.order_detail_view_tv_delayrule);
        delaySubsidyLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_delaysubsidy);

        logisticsPriceText = (TextView) findViewById(R.id.order_detail_view_tv_wuliu_money);
        couponContainer = (LinearLayout) findViewById(R.id.order_detail_view_listview);

        audioLayout = (LinearLayout) findViewById(R.id.order_detail_view_tv_audio_ll);
        audioAnimView = (View) findViewById(R.id.order_detail_view_tv_audio_recorder_anim);
        audioLengthText = (TextView) findViewById(R.id.order_detail_view_tv_audio_recorder_length);

        // Starts the play animation on every tap, then branches. If AudioPlayer is already
        // playing, it stops playback, stops the animation and restores the idle drawable.
        // Otherwise it plays the cached file when audioFileExists is true, or streams the message
        // URL when it is false. The completion listener restores the idle drawable when playback
        // ends.
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audioAnimView.setBackgroundResource(R.drawable.play);
                AnimationDrawable anim = (AnimationDrawable) audioAnimView.getBackground();
                anim.start();

                if (AudioPlayer.isPlaying()) {
                    AudioPlayer.stop();
                    anim.stop();
                    audioAnimView.setBackgroundResource(R.drawable.adj);
                } else {
                    // Uses the same path that prepareAudioFile downloads to, so both must change
                    // together.
                    String audioPath = FileUtil.getAudioPath() + orderId + ".amr";

                    if (audioFileExists) {
                        AudioPlayer.play(OrderDetailActivity.this, false, "", audioPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                audioAnimView.setBackgroundResource(R.drawable.adj);
                            }
                        });
                    } else {
                        AudioPlayer.play(OrderDetailActivity.this, true, orderDetail.getMessage(), "", new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                audioAnimView.setBackgroundResource(R.drawable.adj);
                            }
                        });
                    }
                }
            }
        });

        addressLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_address);
        addressDivider = findViewById(R.id.order_detail_view_view_address);

        goodsListView = (ListView) findViewById(R.id.order_detail_view_lv);
        userNameText = (TextView) findViewById(R.id.order_detail_view_tv_name);
        userPhoneText = (TextView) findViewById(R.id.order_detail_view_tv_phone);
        userAddressText = (TextView) findViewById(R.id.order_detail_view_tv_address);
        dateText = (TextView) findViewById(R.id.order_detail_view_tv_time);
        shopNameText = (TextView) findViewById(R.id.order_detail_view_tv_shopname);
        contactButton = (Button) findViewById(R.id.order_detail_view_btn_contact);
        totalText = (TextView) findViewById(R.id.order_detail_view_tv_total);
        statusText = (TextView) findViewById(R.id.order_detail_view_tv_status);
        contactButton = (Button) findViewById(R.id.order_detail_view_btn_contact);
        commentText = (TextView) findViewById(R.id.order_detail_view_tv_comment);
        callButton = (Button) findViewById(R.id.order_detail_view_btn_call);

        logisticsButton = (Button) findViewById(R.id.order_detail_view_btn_wuliu);
        blueButton = (Button) findViewById(R.id.order_detail_view_btn_blue);
        returnButton = (Button) findViewById(R.id.order_detail_view_btn_return);
        redButton = (Button) findViewById(R.id.order_detail_view_btn_red);
        statusLayout = (RelativeLayout) findViewById(R.id.order_detail_view_ll_status);
        messageText = (TextView) findViewById(R.id.order_detail_view_tv_mess);
        message2Text = (TextView) findViewById(R.id.order_detail_view_tv_mess2);
        message3Text = (TextView) findViewById(R.id.order_detail_view_tv_mess3);
        orderStatusLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_orderstatus);
        sendTypeText = (TextView) findViewById(R.id.order_detail_view_tv_sendtype);
        sendNumText = (TextView) findViewById(R.id.order_detail_view_tv_sendnum);
        logisticsNumLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_wuliunum);
        logisticsLineView = (View) findViewById(R.id.order_detail_view_wuliuline);
        deliveryLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_peisong);

        settleLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_jiezhi);
        settleTimeText = (TextView) findViewById(R.id.order_detail_view_tv_jiezhi);
        settleLineView = (View) findViewById(R.id.order_detail_view_viwe_jiezhi);
        messageLayout = (LinearLayout) findViewById(R.id.order_detail_view_ll_liuyan);
        messageLineView = (View) findViewById(R.id.order_detail_view_view_liuyan);
        orderIdText = (TextView) findViewById(R.id.order_detail_view_tv_orderid);

        message1Layout = (RelativeLayout) findViewById(R.id.order_detail_view_ll1);
        message2Layout = (RelativeLayout) findViewById(R.id.order_detail_view_ll2);
        message3Layout = (RelativeLayout) findViewById(R.id.order_detail_view_ll3);
        divider1 = (ImageView) findViewById(R.id.order_detail_view_tv_title_xian1);
        divider2 = (ImageView) findViewById(R.id.order_detail_view_tv_title_xian2);

        // The order id is shown right away from the intent, before the detail request returns.
        orderIdText.setText(orderId);

        contactButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        logisticsButton.setOnClickListener(this);
        statusLayout.setOnClickListener(this);
        // A tap on a goods row follows the order type. Type 2 opens the goods detail screen with
        // that item's id, types 3 and 5 open the item's URL in a web view, and all other types do
        // nothing. It reads orderDetail's list, which is the same list that showDetail put into
        // goodsList.
        goodsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                switch (Integer.valueOf(orderDetail.getType())) {
                    case 2: {
                        Intent intent = new Intent(OrderDetailActivity.this, GoodDetailActivity.class);
                        intent.putExtra("good_detail_id", orderDetail.getGoodsList().get(position).getGoodsId());
                        intent.putExtra("good_detail_flash_open", "");
                        startActivity(intent);
                        break;
                    }
                    case 3:
                    case 5: {
                        Intent intent = new Intent(OrderDetailActivity.this, CommonWebViewActivity.class);
                        intent.putExtra("webview_title", "产品详情");
                        intent.putExtra("webview_url", orderDetail.getGoodsList().get(position).getUrl());
                        startActivity(intent);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        // Called last so the first render finds every view already bound.
        loadDetail();
    }

    /**
     * Fetches the order by orderId. The response is stored before its code is checked. Code 1
     * renders the order and hides the empty text, while any other code shows the empty text and
     * leaves the previous render in place.
     */
    private void loadDetail() {
        ApiClient.getOrderDetail(this, orderId, new ResponseCallback() {
            @Override
            public <T> T onResponse(T data) {
                OrderDetailInfo response = (OrderDetailInfo) data;
                orderDetail = response;

                if (response.getCode() == 1) {
                    showDetail(response);
                    emptyText.setVisibility(View.GONE);

                } else {
                    emptyText.setVisibility(View.VISIBLE);
                }
                return null;
            }
        }, OrderDetailInfo.class);
    }

    /**
     * Reloads on RESULT_OK from any started activity, whatever the request code. It also passes
     * RESULT_OK on, so a return made from here reaches this screen's caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            loadDetail();

            setResult(RESULT_OK);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_detail_view_ll_status: // 查看物流
            case R.id.order_detail_view_btn_wuliu:

                // The status row and the logistics button share this case. A null or empty
                // turn_url shows a toast instead of opening the web view.
                String url = orderDetail.getTurn_url();
                if (url != null && !url.equals("")) {
                    startActivity(new Intent(this, CommonWebViewActivity.class)
                            .putExtra("webview_title", "物流信息")
                            .putExtra("webview_url", url)
                    );
                } else {
                    ToastUtils.show("没有物流信息");
                }

                break;
            case R.id.order_detail_view_btn_contact: // 联系商家

                // The login flag comes from the "is_already_logined" preference. A logged-in user
                // opens the chat with the shop's aid and name, and everyone else gets the login
                // screen.
                if (SpUtil.getBoolean("is_already_logined", false)) {
                    startActivity(new Intent(OrderDetailActivity.this, ChatActivity.class)
                            .putExtra("userId", orderDetail.getShopAid())
                            .putExtra("nickName", orderDetail.getShopName())
                    );
                } else {
                    startActivity(new Intent(OrderDetailActivity.this, LoginActivity.class));
                }
                break;
            case R.id.order_detail_view_btn_call:

                // The call button first asks for confirmation with the phone number shown, and a
                // result of 0 continues. Without the CALL_PHONE permission it only requests the
                // permission, with request code 727, so the user must tap again after granting it
                // to place the call.
                final String phone = orderDetail.getOwner_phone();
                if (phone != null && !phone.equals("")) {

                    DialogHelper.showDialog(OrderDetailActivity.this, "", phone, "取消", "呼叫", false, new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            if ((int) data == 0) {

                                if (ContextCompat.checkSelfPermission(OrderDetailActivity.this,
                                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                                    ActivityCompat.requestPermissions(OrderDetailActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE},
                                            727);
                                } else {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                }

                break;
            case R.id.order_detail_view_btn_yello: {
                // Sends the urge request. On any response it closes this screen and selects tab 2
                // of MainActivity, without checking the response code.
                ApiClient.urgeOrder(OrderDetailActivity.this, orderId, new ResponseCallback() {
                    @Override
                    public <T> T onResponse(T data) {
                        finish();
                        MainActivity.getInstance().selectTab(2);
                        return null;
                    }
                }, Response.class);
                break;
            }
        }
    }

    /**
     * The order id is read before initViews runs, because initViews displays it and loadDetail
     * sends it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("order_detail_orderid");
        setContentView(R.layout.order_detail_view);
        setTitleText("订单详情");

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any playback started from the audio row once the screen is gone.
        AudioPlayer.stop();
    }

    /**
     * Handles only request code 727, the one used by the call button. When it is denied, a dialog
     * offers the system settings, and any result other than 1 opens them. When it is granted,
     * nothing happens until the next tap.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 727: {
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogHelper.showDialog(OrderDetailActivity.this, "", "请开启相应权限，否则部分功" +
                            "能不能使用", "", "进入设置", false, new ConfirmCallback() {
                        @Override
                        public void onConfirm(Object data) {
                            if ((int) data != 1) {

                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }
                        }
                    });
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Adapter over the outer goodsList. It uses the position as the item id, so a new adapter must
     * be set whenever the list object is replaced.
     */
    private class OrderGoodsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return goodsList.size();
        }

        @Override
        public Object getItem(int i) {
            return goodsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Rows are recycled through a holder kept in the view tag. Every visual property
            // changed for one state is therefore reset in the other branch.
            GoodsViewHolder holder;

            if (view == null) {
                holder = new GoodsViewHolder();
                view = View.inflate(OrderDetailActivity.this, R.layout.order_goods_list_adapter, null);

                holder.logoView = (ImageView) view.findViewById(R.id.order_goods_list_adapter_iv_logo);
                holder.attrText = (TextView) view.findViewById(R.id.order_goods_list_adapter_tv_goodsattr);
                holder.nameText = (TextView) view.findViewById(R.id.order_goods_list_adapter_tv_goodsname);
                holder.countText = (TextView) view.findViewById(R.id.order_goods_list_adapter_tv_goodscount);
                holder.priceText = (TextView) view.findViewById(R.id.order_goods_list_adapter_tv_goodsprice);
                holder.itemDivider = view.findViewById(R.id.order_goods_list_adapter_view);
                holder.soldOutMark = view.findViewById(R.id.order_goods_list_adapter_iv_logo_up);
                view.setTag(holder);
            } else {
                holder = (GoodsViewHolder) view.getTag();
            }

            ImageLoader.displayImage(goodsList.get(i).getGoodsLogo(), holder.logoView);

            holder.nameText.setText(goodsList.get(i).getGoodsName());
            holder.priceText.setText("￥ " + goodsList.get(i).getGoodsPrice());
            holder.itemDivider.setVisibility(View.VISIBLE);

            // When the goods attribute is empty, the recharge phone is shown in the attribute line
            // instead.
            if (goodsList.get(i).getGoodsAttr().equals("")) {
                holder.attrText.setText(goodsList.get(i).getRechargePhone());
            } else {
                holder.attrText.setText(goodsList.get(i).getGoodsAttr());
            }

            // The goods count must be a decimal string. A count of zero or less marks the row as
            // sold out, for example "0" shows the sold-out label with struck-through grey text.
            int goodsCount = Integer.valueOf(goodsList.get(i).getGoodsCount());

            if (goodsCount <= 0) {
                // Strike-through is added to the paint flags, and the else branch clears only
                // strike-through; other paint flags are kept.
                holder.nameText.getPaint().setFlags(holder.nameText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceText.getPaint().setFlags(holder.priceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.nameText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
                holder.priceText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
                holder.attrText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));
                holder.attrText.getPaint().setFlags(holder.attrText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.countText.setTextColor(getResources().getColor(R.color.activity_text_hide_color));

                holder.countText.setText("无货");
                holder.soldOutMark.setVisibility(View.VISIBLE);

            } else {
                holder.nameText.getPaint().setFlags(holder.nameText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.priceText.getPaint().setFlags(holder.priceText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.attrText.getPaint().setFlags(holder.attrText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);

                // These colours undo the grey applied to sold-out rows, because a recycled view
                // may have shown one before.
                holder.nameText.setTextColor(getResources().getColor(R.color.activity_text_third_color));
                holder.priceText.setTextColor(getResources().getColor(R.color.activity_main_color));
                holder.countText.setTextColor(getResources().getColor(R.color.activity_main_color));
                holder.attrText.setTextColor(getResources().getColor(R.color.activity_text_second_color));

                String number = goodsList.get(i).getBeforeNumber();
                // A positive beforeNumber is shown as the original quantity, so count 2 with 3
                // gives "X 2(原数量3)". With null, only the count is shown.
                holder.countText.setText("X " + goodsCount);
                // The before number must be numeric when it is present. Zero or a negative value
                // shows only the count.
                if (number != null) {
                    int nr = Integer.valueOf(number);

                    if (nr > 0) {
                        holder.countText.setText("X " + goodsCount + "(原数量" + nr + ")");
                    } else {
                        holder.countText.setText("X " + goodsCount);
                    }
                }

                // Hides the sold-out mark that a recycled row may still show.
                holder.soldOutMark.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Holds the looked-up child views of one goods row, so a recycled view does not search its
         * children again.
         */
        private class GoodsViewHolder {
            ImageView logoView;
            TextView nameText;
            TextView attrText;
            TextView priceText;
            TextView countText;
            View itemDivider;
            View soldOutMark;
        }
    }
}
