// Stand-in for the WeChat SDK's BaseReq: a request the app sends to WeChat (no WeChat app here).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
    public String openId;

    /** The kind of request, e.g. 5 for a payment. */
    public abstract int getType();
}
