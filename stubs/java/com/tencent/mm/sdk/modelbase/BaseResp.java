// Stand-in for the WeChat SDK's BaseResp: WeChat's answer to a request, with its error code
// (0 success, -1 general failure, -2 cancelled by the user).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
    public String openId;

    /** The kind of request this answers, e.g. 5 for a payment. */
    public abstract int getType();
}
