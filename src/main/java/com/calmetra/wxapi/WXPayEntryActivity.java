/*
 * Receives WeChat pay results delivered as intents, passes each one to IWXAPI.handleIntent with
 * itself as handler, and finishes at once. Pay responses show a toast and forward the outcome to
 * one static PayCallback registered beforehand through setCallback.
 */
package com.calmetra.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.calmetra.tools.ToastUtils;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    /**
     * Static so the caller can set it before this activity exists; it must be non-null whenever a
     * pay response with code 0, -1 or -2 arrives.
     */
    private static PayCallback callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        wxApi.handleIntent(getIntent(), this);
        // finish() follows immediately, so this empty layout is only a placeholder.
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundDrawable(null);
        setContentView(linearLayout);
        finish();
    }

    public static void setCallback(PayCallback callback_) {
        callback = callback_;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest intent, then handles it with the wxApi created
        // in onCreate.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {
        // 5: response to a WeChat pay request
        if (baseResp.getType() == 5) {
            // 0 calls onSuccess, -2 and -1 call onFailure, and any other code gets neither a toast
            // nor a callback.
            switch (baseResp.errCode) {
                case 0:
                    // 支付成功,及其他操作……
                    ToastUtils.showShortToast("\u652f\u4ed8\u6210\u529f");
                    callback.onSuccess();
                    break;
                case -2:
                    ToastUtils.showShortToast("\u7528\u6237\u53d6\u6d88\u652f\u4ed8");
                    callback.onFailure();
                    break;
                case -1:
                    ToastUtils.showShortToast("\u652f\u4ed8\u5931\u8d25");
                    callback.onFailure();
                    break;
            }
        }
    }

    public interface PayCallback {
        void onFailure();

        void onSuccess();
    }
}
