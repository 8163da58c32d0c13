/*
 * One attribute of a goods item, holding an attrId, an attrName and a list of AttrListInfo values,
 * that can be written to an Android Parcel and rebuilt from one. writeToParcel and the Parcel
 * constructor must handle attrId, attrName and then the list in that same order, or each read
 * lands on the wrong value.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsAttrInfo implements Parcelable {
    private String attrId;
    private String attrName;

    private List<AttrListInfo> attrInfoList;

    public GoodsAttrInfo() {
    }

    /**
     * Starts with a fresh ArrayList and fills it through readList, using AttrListInfo's class
     * loader to rebuild each element.
     */
    protected GoodsAttrInfo(Parcel in) {
        attrId = in.readString();
        attrName = in.readString();
        attrInfoList = new ArrayList<>();
        in.readList(attrInfoList,AttrListInfo.class.getClassLoader());
    }

    /**
     * Android looks up this public static CREATOR to rebuild instances; newArray only allocates an
     * array of nulls of the given size.
     */
    public static final Creator<GoodsAttrInfo> CREATOR = new Creator<GoodsAttrInfo>() {
        @Override
        public GoodsAttrInfo createFromParcel(Parcel in) {
            return new GoodsAttrInfo(in);
        }

        @Override
        public GoodsAttrInfo[] newArray(int size) {
            return new GoodsAttrInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no special contents such as file descriptors are flagged.
        return 0;
    }

    public String getAttrId() {
        return attrId;
    }

    public List<AttrListInfo> getAttrInfoList() {
        return attrInfoList;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrId(String attrId) {
        this.attrId = attrId;
    }

    public void setAttrInfoList(List<AttrListInfo> attrInfoList) {
        this.attrInfoList = attrInfoList;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(attrId);
        parcel.writeString(attrName);
        parcel.writeList(attrInfoList);
    }
}
