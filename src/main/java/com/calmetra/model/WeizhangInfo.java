/*
 * A Parcelable record of eleven String fields, letting instances pass between Android components
 * inside a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The two sequences must stay
 * aligned, because a Parcel carries no field names, so a swapped or missing entry shifts every
 * later field. The public no-argument constructor builds an empty instance for ordinary use.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class WeizhangInfo implements Parcelable {

    private String id;
    private String car_id;
    private String status;
    private String fen;
    private String occur_date;
    private String occur_area;
    private String city_id;
    private String province_id;
    private String code;
    private String info;

    /**
     * Reads in exactly the order writeToParcel writes, id first and money last, so adding a field
     * means adding it at the same position in both places.
     */
    protected WeizhangInfo(Parcel in) {
        id = in.readString();
        car_id = in.readString();
        status = in.readString();
        fen = in.readString();
        occur_date = in.readString();
        occur_area = in.readString();
        city_id = in.readString();
        province_id = in.readString();
        code = in.readString();
        info = in.readString();
        // money is declared further down, but it is the eleventh value written, so it must be read
        // last here.
        money = in.readString();
    }

    /**
     * Android rebuilds instances through a public static field named CREATOR. createFromParcel
     * delegates to the protected constructor, and newArray returns an array of the requested size
     * with every slot null.
     */
    public static final Creator<WeizhangInfo> CREATOR = new Creator<WeizhangInfo>() {
        @Override
        public WeizhangInfo createFromParcel(Parcel in) {
            return new WeizhangInfo(in);
        }

        @Override
        public WeizhangInfo[] newArray(int size) {
            return new WeizhangInfo[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCar_id() {
        return car_id;
    }

    public void setCar_id(String car_id) {
        this.car_id = car_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFen() {
        return fen;
    }

    public void setFen(String fen) {
        this.fen = fen;
    }

    public String getOccur_date() {
        return occur_date;
    }

    public void setOccur_date(String occur_date) {
        this.occur_date = occur_date;
    }

    public String getOccur_area() {
        return occur_area;
    }

    public void setOccur_area(String occur_area) {
        this.occur_area = occur_area;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Although declared after the accessors, this field is part of the parcel layout as the last
     * string written and read.
     */
    private String money;

    /**
     * Leaves every field null; writeString accepts null and readString returns it as null, so
     * empty instances survive a round trip.
     */
    public WeizhangInfo(){}

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not used; every field is written with writeString in the order the Parcel
     * constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(car_id);
        dest.writeString(status);
        dest.writeString(fen);
        dest.writeString(occur_date);
        dest.writeString(occur_area);
        dest.writeString(city_id);
        dest.writeString(province_id);
        dest.writeString(code);
        dest.writeString(info);
        dest.writeString(money);
    }
}
