/*
 * Mutable holder for code and msg, an isCanSplit flag kept as a String, and a typeList of
 * ShopTypeInfo entries.
 */
package com.calmetra.model;

import java.util.List;

public class GetGoodsInfo {
    private int code;
    private String msg;

    /**
     * isCanSplit is a String, not a boolean, so callers must compare its text; nothing here sets
     * which values count as yes.
     */
    private String isCanSplit;

    private List<ShopTypeInfo> typeList;

    public int getCode() {
        return code;
    }

    public String getIsCanSplit() {
        return isCanSplit;
    }

    public String getMsg() {
        return msg;
    }

    public List<ShopTypeInfo> getTypeList() {
        return typeList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setIsCanSplit(String isCanSplit) {
        this.isCanSplit = isCanSplit;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTypeList(List<ShopTypeInfo> typeList) {
        this.typeList = typeList;
    }
}
