/*
 * Represents one step as a title plus an array of detail lines.
 */
package com.calmetra.model;

public class ZhengjianStepInfo {
    /**
     * The array is kept and returned by reference, so writing into the array obtained from
     * getDetailList changes this step's contents.
     */
    private String[] detailList;
    private String stepTitle;

    public String[] getDetailList() {
        return detailList;
    }

    public String getStepTitle() {
        return stepTitle;
    }

    public void setDetailList(String[] detailList) {
        this.detailList = detailList;
    }

    public void setStepTitle(String stepTitle) {
        this.stepTitle = stepTitle;
    }
}
