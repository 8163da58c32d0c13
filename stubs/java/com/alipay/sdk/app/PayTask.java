// Stand-in for the Alipay SDK's PayTask (no Alipay app or payment service here). pay() answers at once with
// the result string of a payment the user cancelled, unpaid:
//   resultStatus={6001};memo={用户取消};result={}
// Only a test's own call of setNextPayPaid(true) makes the next answer a paid one, once:
//   resultStatus={9000};memo={};result={<the order info>&success="true"}
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String STATUS_PAID = "9000";
    public static final String STATUS_CANCELLED = "6001";

    private static volatile boolean nextPayPaid;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payment answer is paid (true) or, as always otherwise, cancelled. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    /** For tests: the order info of the last payment the app asked for, or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }

    public String pay(String orderInfo) {
        return pay(orderInfo, true);
    }

    public synchronized String pay(String orderInfo, boolean showLoading) {
        lastOrderInfo = orderInfo;
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        if (paid) {
            return "resultStatus={" + STATUS_PAID + "};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={" + STATUS_CANCELLED + "};memo={用户取消};result={}";
    }
}
