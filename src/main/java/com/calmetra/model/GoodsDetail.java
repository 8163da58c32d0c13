/*
 * Full detail of one goods item as a mutable holder: code and msg, shop and goods strings, an int
 * logoCount, flag strings and a list of GoodsAttrInfo attributes. Besides its getters and setters
 * it implements Parcelable, so a whole detail, attributes included, can travel in an Android
 * Parcel. writeToParcel and the Parcel constructor are mirror images: any field that is added,
 * removed or moved must change in both, in the same way.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetail implements Parcelable{
    private String msg;
    private int code;
    private String shopAid;
    private String goodsName;
    private String goodsLogo;
    /**
     * Starts at 0 for objects built with the no-argument constructor; the Parcel constructor
     * overwrites it with the value that was written.
     */
    private int logoCount = 0 ;
    private String goodsPrice;
    private String goodsCheck;
    private String goodsStock;
    private String goodsSales;
    private String goodsExpress;
    private String goodsCommCount;
    private String goodsCotent;
    private String goodsCotentUrl;
    private String isAttention;
    /**
     * tag_open is declared before is_flash, but the parcel carries is_flash first; reading must
     * follow the parcel order, not the declaration order.
     */
    private String tag_open;
    private String is_flash;
    /**
     * shopName goes into the parcel last, after the attribute list, so the whole list must be read
     * before shopName.
     */
    private String shopName;

    /**
     * writeList parcels each GoodsAttrInfo through that class's own writeToParcel, so its field
     * order is also part of this class's parcel layout.
     */
    private List<GoodsAttrInfo> attrList;

    public List<GoodsAttrInfo> getAttrList() {
        return attrList;
    }

    public int getCode() {
        return code;
    }

    public String getGoodsCheck() {
        return goodsCheck;
    }

    public String getGoodsCommCount() {
        return goodsCommCount;
    }

    public String getGoodsCotent() {
        return goodsCotent;
    }

    public String getGoodsCotentUrl() {
        return goodsCotentUrl;
    }

    public String getGoodsExpress() {
        return goodsExpress;
    }

    public String getGoodsLogo() {
        return goodsLogo;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsSales() {
        return goodsSales;
    }

    public String getGoodsStock() {
        return goodsStock;
    }

    public String getIsAttention() {
        return isAttention;
    }

    public String getIs_flash() {
        return is_flash;
    }

    public int getLogoCount() {
        return logoCount;
    }

    public String getMsg() {
        return msg;
    }

    public String getShopAid() {
        return shopAid;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTag_open() {
        return tag_open;
    }

    public void setAttrList(List<GoodsAttrInfo> attrList) {
        this.attrList = attrList;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setGoodsCheck(String goodsCheck) {
        this.goodsCheck = goodsCheck;
    }

    public void setGoodsCommCount(String goodsCommCount) {
        this.goodsCommCount = goodsCommCount;
    }

    public void setGoodsCotent(String goodsCotent) {
        this.goodsCotent = goodsCotent;
    }

    public void setGoodsCotentUrl(String goodsCotentUrl) {
        this.goodsCotentUrl = goodsCotentUrl;
    }

    public void setGoodsExpress(String goodsExpress) {
        this.goodsExpress = goodsExpress;
    }

    public void setGoodsLogo(String goodsLogo) {
        this.goodsLogo = goodsLogo;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setGoodsSales(String goodsSales) {
        this.goodsSales = goodsSales;
    }

    public void setGoodsStock(String goodsStock) {
        this.goodsStock = goodsStock;
    }

    public void setIsAttention(String isAttention) {
        this.isAttention = isAttention;
    }

    public void setIs_flash(String is_flash) {
        this.is_flash = is_flash;
    }

    public void setLogoCount(int logoCount) {
        this.logoCount = logoCount;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setShopAid(String shopAid) {
        this.shopAid = shopAid;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setTag_open(String tag_open) {
        this.tag_open = tag_open;
    }

    /**
     * Builds an empty detail to be filled through setters; every reference field starts null.
     */
    public GoodsDetail() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, if a new field were
     * written after msg but not read here, code would be read from that field's bytes and every
     * later value would shift.
     */
    protected GoodsDetail(Parcel in) {
        msg = in.readString();
        code = in.readInt();
        shopAid = in.readString();
        goodsName = in.readString();
        goodsLogo = in.readString();
        logoCount = in.readInt();
        goodsPrice = in.readString();
        goodsCheck = in.readString();
        goodsStock = in.readString();
        goodsSales = in.readString();
        goodsExpress = in.readString();
        goodsCommCount = in.readString();
        goodsCotent = in.readString();
        goodsCotentUrl = in.readString();
        isAttention = in.readString();
        is_flash = in.readString();
        tag_open = in.readString();
        // The list is created first because readList adds into the list it is given;
        // GoodsAttrInfo's class loader lets each element come back as that type.
        attrList = new ArrayList<>();
        in.readList(attrList,GoodsAttrInfo.class.getClassLoader());
        shopName = in.readString();
    }

    /**
     * Android looks up this public static CREATOR to rebuild GoodsDetail objects and arrays of
     * them.
     */
    public static final Creator<GoodsDetail> CREATOR = new Creator<GoodsDetail>() {
        @Override
        public GoodsDetail createFromParcel(Parcel in) {
            return new GoodsDetail(in);
        }

        @Override
        public GoodsDetail[] newArray(int size) {
            return new GoodsDetail[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: no file descriptors or other special contents are flagged.
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes msg first and shopName last; the Parcel constructor reads in this same order.
        parcel.writeString(msg);
        parcel.writeInt(code);
        parcel.writeString(shopAid);
        parcel.writeString(goodsName);
        parcel.writeString(goodsLogo);
        parcel.writeInt(logoCount);
        parcel.writeString(goodsPrice);
        parcel.writeString(goodsCheck);
        parcel.writeString(goodsStock);
        parcel.writeString(goodsSales);
        parcel.writeString(goodsExpress);
        parcel.writeString(goodsCommCount);
        parcel.writeString(goodsCotent);
        parcel.writeString(goodsCotentUrl);
        parcel.writeString(isAttention);
        parcel.writeString(is_flash);
        parcel.writeString(tag_open);
        parcel.writeList(attrList);
        parcel.writeString(shopName);
    }
}
