/*
 * Starts an Alipay payment on a background thread and reports the outcome through a ResultCallback
 * on the thread that created the object. pay assembles a quoted key=value order string from its
 * arguments plus a signature and sign type. A worker thread then runs the SDK's PayTask and posts
 * the raw result as message 1 to resultHandler. The handler parses it with PayResult, shows a
 * toast and maps the status code to success, delaySuccess or failed, using the activity and
 * listener set by the two-argument constructor.
 */
package com.calmetra.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.calmetra.net.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AlipayPay {

    /**
     * Holds replacement code for patched methods; when PatchProxy.isSupport finds an entry for a
     * method's index the call goes there and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ResultCallback listener;
    private Activity activity;

    public AlipayPay(Activity activity, ResultCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Sets neither field; only the buildOrderInfo and buildSignType helpers do not depend on them.
     */
    public AlipayPay() {
    }

    public void pay(String orderId, String partner, String sellerId, String subject,
                     String body, String price, String notifyUrl, String itBPay, final String sign, String signType) {
        if (PatchProxy.isSupport(new Object[]{orderId, partner, sellerId, subject, body, price, notifyUrl, itBPay, sign, signType}, this, changeQuickRedirect, false, 7, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{orderId, partner, sellerId, subject, body, price, notifyUrl, itBPay, sign, signType}, this, changeQuickRedirect, false, 7, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        String orderInfo = buildOrderInfo(orderId, partner, sellerId, subject, body, price, notifyUrl, itBPay);
        // Example: signType RSA appends &sign="<sign>"&sign_type="RSA", each value wrapped in
        // double quotes as in buildOrderInfo.
        orderInfo += "&sign=\"" + sign + "\"&" + buildSignType(signType);

        Runnable payRunnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5, new Class[0], Void.TYPE);
                    return;
                }

                // PayTask.pay is a blocking call, so it runs on this worker thread rather than the
                // main thread.
                PayTask payTask = new PayTask(activity);
                // 调用支付接口，获取支付结果
                String result = payTask.pay(sign);

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The worker thread must not touch views, so the result is handed to
                // resultHandler, whose handleMessage runs on the creator's looper thread.
                resultHandler.sendMessage(msg);
            }
        };
        // 在子线程中执行支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread constructing
     * AlipayPay; that thread must have one, normally the main thread.
     */
    private Handler resultHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 4, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 4, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            switch (msg.what) {
                case 1: {
                    // PayResult is built from the raw SDK string, and its resultStatus drives the
                    // branch below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”则代表支付成功

                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                        listener.onResult("success");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        listener.onResult("delaySuccess");
                    } else {
                        // 其他状态视为支付失败
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any other code, including a null or empty status, ends here as failed.
                        listener.onResult("failed");
                    }
                    break;
                }
                case 2: {

                    // Shows whatever the message carries after the prefix; pay itself only sends
                    // what 1.
                    Toast.makeText(activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 创建orderInfo
     */
    public String buildOrderInfo(String orderId, String partner, String sellerId, String subject, String body, String price, String notifyUrl, String itBPay) {


        // Each value is inserted as-is between double quotes, in this fixed order, e.g. partner P1
        // and seller S1 give partner="P1"&seller_id="S1"&...
        if (PatchProxy.isSupport(new Object[]{orderId, partner, sellerId, subject, body, price, notifyUrl, itBPay}, this, changeQuickRedirect, false, 10, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{orderId, partner, sellerId, subject, body, price, notifyUrl, itBPay}, this, changeQuickRedirect, false, 10, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, String.class);
        }

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + partner + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + sellerId + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + subject + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + notifyUrl + "\"";

        // 接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 未完成支付的交易等待时间
        orderInfo += "&it_b_pay=\"" + itBPay + "\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        // The string carries no sign fields; pay appends sign and sign_type after it.
        return orderInfo;
    }

    /**
     * 拼接签名方式参数
     */
    public String buildSignType(String signType) {
        if (PatchProxy.isSupport(new Object[]{signType}, this, changeQuickRedirect, false, 13, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{signType}, this, changeQuickRedirect, false, 13, new Class[]{String.class}, String.class);
        }
        // Example: RSA yields sign_type="RSA"; a null signType yields sign_type="null" through
        // string concatenation.
        return "sign_type=" + "\"" + signType + "\"";
    }

}
