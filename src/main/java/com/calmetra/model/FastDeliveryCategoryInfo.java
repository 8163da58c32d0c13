/*
 * Mutable holder that pairs the int code and String msg found on most holders in this package with
 * category data: string totals and ids, a list of FastCategoryInfo entries and a list of
 * SortItemInfo entries. Its methods only get and set fields; none of them parse or check anything.
 */
package com.calmetra.model;

import java.util.List;

public class FastDeliveryCategoryInfo {
    private int code;
    private String msg;
    /**
     * allCount is kept as a String, so a caller that needs it as a number must parse it first.
     */
    private String allCount;
    private String allId;
    private String hotSellId;
    /**
     * This list nests a category tree, because each FastCategoryInfo carries its own child list.
     */
    private List<FastCategoryInfo> list;
    private List<SortItemInfo> sortList;

    public String getAllCount() {
        return allCount;
    }

    public String getAllId() {
        return allId;
    }

    public int getCode() {
        return code;
    }

    public String getHotSellId() {
        return hotSellId;
    }

    public List<FastCategoryInfo> getList() {
        return list;
    }

    public String getMsg() {
        return msg;
    }

    public List<SortItemInfo> getSortList() {
        return sortList;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }

    public void setAllId(String allId) {
        this.allId = allId;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHotSellId(String hotSellId) {
        this.hotSellId = hotSellId;
    }

    public void setList(List<FastCategoryInfo> list) {
        this.list = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSortList(List<SortItemInfo> sortList) {
        this.sortList = sortList;
    }
}
