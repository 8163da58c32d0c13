/*
 * Holds a user's aid, nickname, kingD, exp and photo URL, and implements Parcelable so it can pass
 * between components. It is also nested inside SaomaListInfo. writeToParcel and the Parcel
 * constructor use the same order: three strings, then the int exp, then photoUrl.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 功能：扫码信息（扫一扫的信息）
 *
 */
public class SaomaInfo implements Parcelable{

    private String aid;//用户aid
    private String nickname;//昵称
    private String kingD;//kingD值
    /**
     * exp is the only int field and stays 0 if it is never set.
     */
    private int exp;
    private String photoUrl;

    /**
     * The readInt for exp must stay between the kingD and photoUrl reads. Reading a type out of
     * order misaligns the rest of the parcel.
     */
    protected SaomaInfo(Parcel in) {
        aid = in.readString();
        nickname = in.readString();
        kingD = in.readString();
        exp = in.readInt();
        photoUrl = in.readString();
    }

    public SaomaInfo() {
    }

    public static final Creator<SaomaInfo> CREATOR = new Creator<SaomaInfo>() {
        @Override
        public SaomaInfo createFromParcel(Parcel in) {
            return new SaomaInfo(in);
        }

        @Override
        public SaomaInfo[] newArray(int size) {
            return new SaomaInfo[size];
        }
    };

    public String getAid() {
        return aid;
    }

    public int getExp() {
        return exp;
    }

    public String getKingD() {
        return kingD;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setKingD(String kingD) {
        this.kingD = kingD;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aid);
        dest.writeString(nickname);
        dest.writeString(kingD);
        dest.writeInt(exp);
        dest.writeString(photoUrl);
    }
}
