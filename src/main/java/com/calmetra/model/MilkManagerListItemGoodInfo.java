/*
 * Holds one milk goods as five text fields and moves it through Android Parcels. writeToParcel
 * writes goodsName, url, spec, price and num in that order, and the Parcel constructor reads them
 * back in the same order. Both must change together, or values land in the wrong fields. Android
 * uses CREATOR to rebuild the object.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One goods of a milk order (MilkManagerListItemInfo.goodsInfo, MilkManagerDetailInfo.goodsList).
 * Parcelable because MilkManagerListItemInfo parcels its goods list through CREATOR.
 */
public class MilkManagerListItemGoodInfo implements Parcelable {

	private String goodsName;
	private String url;
	private String spec;
	private String price;
	private String num;

	/**
	 * The empty constructor lets code build the object and fill it through setters.
	 */
	public MilkManagerListItemGoodInfo() {
	}

	protected MilkManagerListItemGoodInfo(Parcel in) {
		this.goodsName = in.readString();
		this.url = in.readString();
		this.spec = in.readString();
		this.price = in.readString();
		this.num = in.readString();
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSpec() {
		return spec;
	}

	public void setSpec(String spec) {
		this.spec = spec;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the object holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.goodsName);
		dest.writeString(this.url);
		dest.writeString(this.spec);
		dest.writeString(this.price);
		dest.writeString(this.num);
	}

	/**
	 * Must stay a public static final field named CREATOR so that Parcel can find it.
	 */
	public static final Parcelable.Creator<MilkManagerListItemGoodInfo> CREATOR = new Parcelable.Creator<MilkManagerListItemGoodInfo>() {
		@Override
		public MilkManagerListItemGoodInfo createFromParcel(Parcel source) {
			return new MilkManagerListItemGoodInfo(source);
		}

		@Override
		public MilkManagerListItemGoodInfo[] newArray(int size) {
			// Returns an array of nulls for Android to fill.
			return new MilkManagerListItemGoodInfo[size];
		}
	};
}
