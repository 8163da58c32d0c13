/*
 * Holds a detail response made of a result code and message, a title, infoList of
 * ZhengjianAddressDetailInfo entries and stepList of ZhengjianStepInfo steps, each step being a
 * title with its detail lines.
 */
package com.calmetra.model;

import java.util.List;

/**
 * 证件详情
 */
public class ZhengjianInfo {
    private int code;
    private List<ZhengjianAddressDetailInfo> infoList;
    private String msg;
    /**
     * Both lists are stored by reference and start as null, so a caller iterating them must handle
     * a list that was never set.
     */
    private List<ZhengjianStepInfo> stepList;
    private String title;

    public int getCode() {
        return code;
    }

    public List<ZhengjianAddressDetailInfo> getInfoList() {
        return infoList;
    }

    public String getMsg() {
        return msg;
    }

    public List<ZhengjianStepInfo> getStepList() {
        return stepList;
    }

    public String getTitle() {
        return title;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfoList(List<ZhengjianAddressDetailInfo> infoList) {
        this.infoList = infoList;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStepList(List<ZhengjianStepInfo> stepList) {
        this.stepList = stepList;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
