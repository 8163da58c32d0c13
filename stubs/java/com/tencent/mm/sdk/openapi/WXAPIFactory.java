// Stand-in for the WeChat SDK's WXAPIFactory (no WeChat app or payment service here). The IWXAPI it makes
// behaves as an installed WeChat that never completes a payment: isWXAppInstalled / isWXAppSupportAPI
// answer true, so the app's pay and share calls reach this stand-in; sendReq(PayReq) answers the way WeChat
// does, by starting the app's <package>.wxapi.WXPayEntryActivity with the answer in the intent, where
// handleIntent hands a PayResp to the activity's IWXAPIEventHandler. The answer is "cancelled by the user"
// (errCode -2, unpaid) unless a test has called setNextPayPaid(true), which makes the next answer paid
// (errCode 0) once.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String EXTRA_COMMAND = "com.tencent.mm.sdk.standin.command";
    private static final String EXTRA_ERR_CODE = "com.tencent.mm.sdk.standin.errCode";
    private static final String EXTRA_ERR_STR = "com.tencent.mm.sdk.standin.errStr";
    private static final String EXTRA_PREPAY_ID = "com.tencent.mm.sdk.standin.prepayId";
    private static final String EXTRA_EXT_DATA = "com.tencent.mm.sdk.standin.extData";

    private static volatile boolean nextPayPaid;
    private static volatile PayReq lastPayReq;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context, appId);
    }

    /** For tests only: the next payment answer is paid (true) or, as always otherwise, cancelled. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    /** For tests: the last payment request the app sent, or null. */
    public static PayReq getLastPayReq() {
        return lastPayReq;
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq pay = (PayReq) req;
            lastPayReq = pay;
            boolean paid = nextPayPaid;
            nextPayPaid = false;
            String pkg = context.getPackageName();
            Intent answer = new Intent();
            answer.setClassName(pkg, pkg + ".wxapi.WXPayEntryActivity");
            answer.putExtra(EXTRA_COMMAND, PayReq.TYPE);
            answer.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
            answer.putExtra(EXTRA_ERR_STR, paid ? "" : "cancelled (payment stand-in)");
            answer.putExtra(EXTRA_PREPAY_ID, pay.prepayId);
            answer.putExtra(EXTRA_EXT_DATA, pay.extData);
            if (!(context instanceof Activity)) {
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(answer);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || intent.getIntExtra(EXTRA_COMMAND, 0) != PayReq.TYPE) {
                return false;
            }
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAY_ID);
            resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
            handler.onResp(resp);
            return true;
        }
    }
}
