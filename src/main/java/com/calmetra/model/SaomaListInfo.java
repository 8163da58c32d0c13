/*
 * Parcelable response wrapper that holds code, msg, res, an isFriend flag and a nested SaomaInfo.
 * The nested object is written with writeParcelable and read back with readParcelable using
 * SaomaInfo's class loader, so SaomaInfo's own CREATOR rebuilds it. Both directions use the same
 * field order: msg, code, info, res, isFriend.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：扫码列表信息
 *
 */
public class SaomaListInfo implements Parcelable{
    private String msg;
    private int code;
    private SaomaInfo info;
    private int res;
    /**
     * Only the number is stored. No value is checked here, and any int round-trips unchanged
     * through the parcel.
     */
    private int isFriend;//0：不是好友，不能点击，1：是好友，可以跳转到聊天界面，其他可以点击跳到yw添加好友界面

    protected SaomaListInfo(Parcel in) {
        msg = in.readString();
        code = in.readInt();
        // If info was null when written, it is read back as null, so getInfo can return null after
        // unparceling.
        info = in.readParcelable(SaomaInfo.class.getClassLoader());
        res = in.readInt();
        isFriend = in.readInt();
    }

    public SaomaListInfo() {
    }

    public static final Creator<SaomaListInfo> CREATOR = new Creator<SaomaListInfo>() {
        @Override
        public SaomaListInfo createFromParcel(Parcel in) {
            return new SaomaListInfo(in);
        }

        @Override
        public SaomaListInfo[] newArray(int size) {
            return new SaomaListInfo[size];
        }
    };

    public int getCode() {
        return code;
    }

    public SaomaInfo getInfo() {
        return info;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public String getMsg() {
        return msg;
    }

    public int getRes() {
        return res;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setInfo(SaomaInfo info) {
        this.info = info;
    }

    public void setIsFriend(int isFriend) {
        this.isFriend = isFriend;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setRes(int res) {
        this.res = res;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeInt(code);
        dest.writeParcelable(info, flags);
        dest.writeInt(res);
        dest.writeInt(isFriend);
    }
}
