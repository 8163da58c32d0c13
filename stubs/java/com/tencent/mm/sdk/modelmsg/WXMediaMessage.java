// Stand-in for the WeChat SDK's WXMediaMessage: what a shared message shows (title, description, thumbnail) and its
// content object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The content of a shared message, e.g. a web page. */
    public interface IMediaObject {
    }
}
