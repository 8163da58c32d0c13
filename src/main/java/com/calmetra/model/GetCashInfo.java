/*
 * Holds one account with getters and setters, and writes itself to a Parcel so an Intent can carry
 * it. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cash-withdrawal account (GetCashListInfo.list); check marks the picked one. The withdrawal screen hands the
 * picked one on to the detail screen in an Intent.
 */
public class GetCashInfo implements Parcelable {

	private String id;
	private String type;
	private String name;
	private String number;
	private String bankName;
	private boolean check;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public GetCashInfo() {
	}

	/**
	 * Reads the five strings in the order writeToParcel wrote them, then reads the byte, which
	 * becomes true for any non-zero value.
	 */
	protected GetCashInfo(Parcel in) {
		id = in.readString();
		type = in.readString();
		name = in.readString();
		number = in.readString();
		bankName = in.readString();
		check = in.readByte() != 0;
	}

	/**
	 * Android looks up this CREATOR field by name to rebuild instances from a Parcel, so it must
	 * stay public, static and final.
	 */
	public static final Creator<GetCashInfo> CREATOR = new Creator<GetCashInfo>() {
		@Override
		public GetCashInfo createFromParcel(Parcel in) {
			return new GetCashInfo(in);
		}

		@Override
		public GetCashInfo[] newArray(int size) {
			return new GetCashInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(type);
		dest.writeString(name);
		dest.writeString(number);
		dest.writeString(bankName);
		// check travels as a byte, 1 for true and 0 for false. Any new field must be added at the
		// same place in both this method and the constructor.
		dest.writeByte((byte) (check ? 1 : 0));
	}
}
