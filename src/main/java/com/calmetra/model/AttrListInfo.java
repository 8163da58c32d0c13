/*
 * Parcelable pair of an attribute id and name that Android can write into a Parcel and rebuild
 * from it. The Parcel constructor and writeToParcel must handle the two strings in the same order:
 * id first, then name.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AttrListInfo implements Parcelable {

	private String attrInfoId;

	private String attrInfoName;

	public AttrListInfo() {
		super();
	}

	/**
	 * Reads the strings in the order writeToParcel wrote them; swapping the two reads would put
	 * the name into the id.
	 */
	protected AttrListInfo(Parcel in) {
		attrInfoId = in.readString();
		attrInfoName = in.readString();
	}

	/**
	 * Android uses CREATOR to rebuild single instances and arrays from a Parcel.
	 */
	public static final Creator<AttrListInfo> CREATOR = new Creator<AttrListInfo>() {
		@Override
		public AttrListInfo createFromParcel(Parcel in) {
			return new AttrListInfo(in);
		}

		@Override
		public AttrListInfo[] newArray(int size) {
			return new AttrListInfo[size];
		}
	};

	public String getAttrInfoId() {
		return attrInfoId;
	}

	public String getAttrInfoName() {
		return attrInfoName;
	}

	public void setAttrInfoId(String attrInfoId) {
		this.attrInfoId = attrInfoId;
	}

	public void setAttrInfoName(String attrInfoName) {
		this.attrInfoName = attrInfoName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(attrInfoId);
		dest.writeString(attrInfoName);
	}
}
