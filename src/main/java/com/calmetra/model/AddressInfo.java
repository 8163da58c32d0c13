/*
 * Carries one delivery address (contact, coordinates, default flag, sex) and lets Android pass it
 * between components as a Parcelable. writeToParcel writes nine strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * order. Both Parcelable methods first ask Robust's PatchProxy whether a patch replaces them; if
 * one does, the call is handed over and the local body is skipped.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddressInfo implements Parcelable{
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private String id;//收货地址id
	private String address;//收货地址
	private String getname;//收货人
	private String getphone;//收货电话
	/**
	 * Coordinates are kept as strings, not numbers, so any parsing falls to the caller.
	 */
	private String longitude;
	private String latitude;
	private String full_name;
	private String isDefault;//是否是默认地址
	private String sex;
	/**
	 * This field is not written to the parcel, so a copy rebuilt from a Parcel always has it set
	 * to false.
	 */
	private boolean isSupportSend = false; //是否支持送货上门
	
	public AddressInfo() {
    }
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field
	 * means changing both places, or values land in the wrong fields.
	 */
	public AddressInfo(Parcel in) {
		id = in.readString();
		address = in.readString();
		getname = in.readString();
		getphone = in.readString();
		longitude = in.readString();
		latitude = in.readString();
		full_name = in.readString();
		isDefault = in.readString();
		sex = in.readString();
	}
	
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public boolean isSupportSend() {
		return isSupportSend;
	}
	public void setSupportSend(boolean isSupportSend) {
		this.isSupportSend = isSupportSend;
	}
	public static Parcelable.Creator<AddressInfo> getCREATOR() {
		return CREATOR;
	}
	public String getIsDefault() {
		return isDefault;
	}
    public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
    public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getGetname() {
		return getname;
	}
	public void setGetname(String getname) {
		this.getname = getname;
	}
	public String getGetphone() {
		return getphone;
	}
	public void setGetphone(String getphone) {
		this.getphone = getphone;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getFull_name() {
		return full_name;
	}
	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
    

	/**
	 * Returns 0 because only strings, and no file descriptors, are written into the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// When a Robust patch is installed for this method, the arguments are boxed and dispatched
		// to it, and the writes below are skipped.
		if (PatchProxy.isSupport(new Object[] { dest, new Integer(flags) }, this, changeQuickRedirect, false, 269, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { dest, new Integer(flags) }, this, changeQuickRedirect, false, 269, new Class[] { Parcel.class, Integer.TYPE }, Void.TYPE);
		} else {
			dest.writeString(id);
			dest.writeString(address);
			dest.writeString(getname);
			dest.writeString(getphone);
			dest.writeString(longitude);
			dest.writeString(latitude);
			dest.writeString(full_name);
			dest.writeString(isDefault);
			dest.writeString(sex);
		}
	
	}

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>()
    {
		public static ChangeQuickRedirect changeQuickRedirect;

		@Override
		public AddressInfo createFromParcel(Parcel in) {
			// Uses the same patch check as writeToParcel; when no patch is present, it rebuilds
			// the object through the Parcel constructor.
			if (PatchProxy.isSupport(new Object[]{in}, this, changeQuickRedirect, false, 268, new Class[]{Parcel.class}, AddressInfo.class)) {
			return (AddressInfo) PatchProxy.accessDispatch(new Object[]{in}, this, changeQuickRedirect, false, 268, new Class[]{Parcel.class}, AddressInfo.class);
		} else {
			return new AddressInfo(in);
		}
		}
		@Override
		public AddressInfo[] newArray(int size) {       
			return new AddressInfo[size];           
		}
	
};
}
