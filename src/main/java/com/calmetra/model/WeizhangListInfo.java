/*
 * Wraps a list of WeizhangInfo records as historys, together with an int code, a count and a
 * message.
 */
package com.calmetra.model;

import java.util.List;

public class WeizhangListInfo {
    private int code;
    /**
     * count is set separately from historys, so it need not equal historys.size(); nothing here
     * ties the two together.
     */
    private int count;
    private List<WeizhangInfo> historys;
    private String msg;

    public int getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<WeizhangInfo> getHistorys() {
        return historys;
    }

    public String getMsg() {
        return msg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHistorys(List<WeizhangInfo> historys) {
        this.historys = historys;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
