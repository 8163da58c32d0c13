/*
 * Mutable holder for code and msg plus three URL strings: aboutUrl, joinUrl and protocolUrl.
 */
package com.calmetra.model;

public class H5Info {
    private int code;
    private String msg;

    /**
     * The three URLs are plain Strings; nothing here checks that they are well formed or non-null,
     * so a caller gets whatever text was set, null included.
     */
    private String aboutUrl;
    private String joinUrl;
    private String protocolUrl;

    public String getAboutUrl() {
        return aboutUrl;
    }

    public int getCode() {
        return code;
    }

    public String getJoinUrl() {
        return joinUrl;
    }

    public String getMsg() {
        return msg;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setJoinUrl(String joinUrl) {
        this.joinUrl = joinUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }
}
