// Stand-in for the WeChat SDK's SendMessageToWX: a message the app shares to a WeChat chat (scene 0) or to moments
// (scene 1). The stand-in IWXAPI does not send it: there is no WeChat app here (see WXAPIFactory).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {

    public static class Req extends BaseReq {
        /** The request kind of a shared message. */
        public static final int TYPE = 2;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
