/*
 * Describes one recommendation block: five Strings about a "more" entry and a title picture, plus
 * the list of RecomInfo items, all behind plain getters and setters with no validation or
 * defaults.
 */
package com.calmetra.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class RecomModuleInfo {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * moreType, moreSortId, moreUrl and moreTitle are independent; nothing here requires them to
     * be set together or checks their contents.
     */
    private String moreType;
    private String moreSortId;
    private String titlePic;
    private String moreUrl;
    private String moreTitle;

    /**
     * Null until setRecomInfo is called and returned as the same reference, so reading code must
     * check for null before iterating.
     */
    private List<RecomInfo> recomInfo;

    public String getMoreType() {
        return moreType;
    }

    public void setMoreType(String moreType) {
        this.moreType = moreType;
    }

    public String getMoreSortId() {
        return moreSortId;
    }

    public void setMoreSortId(String moreSortId) {
        this.moreSortId = moreSortId;
    }

    public String getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(String titlePic) {
        this.titlePic = titlePic;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public String getMoreTitle() {
        return moreTitle;
    }

    public void setMoreTitle(String moreTitle) {
        this.moreTitle = moreTitle;
    }

    public List<RecomInfo> getRecomInfo() {
        return recomInfo;
    }

    public void setRecomInfo(List<RecomInfo> recomInfo) {
        this.recomInfo = recomInfo;
    }

}
