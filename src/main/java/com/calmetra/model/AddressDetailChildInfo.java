/*
 * Carries nine address strings between screens as a Parcelable. writeToParcel writes them and the
 * Parcel constructor reads them back in the same order, and CREATOR is how Android rebuilds the
 * object on the receiving side. The public constructor leaves every field null for filling through
 * setters.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An address handed from the address list to the edit screen.
 */
public class AddressDetailChildInfo implements Parcelable {
	private String id;
	/**
	 * The coordinates are kept as strings and are not parsed here.
	 */
	private String latitude;
	private String address;
	private String addressid;
	private String longitude;
	private String postcode;
	private String getname;
	private String getphone;
	private String full_name;

	public AddressDetailChildInfo() {
	}

	/**
	 * The reads must follow writeToParcel's order exactly; swapping two lines would put, for
	 * example, the latitude into address.
	 */
	protected AddressDetailChildInfo(Parcel in) {
		id = in.readString();
		latitude = in.readString();
		address = in.readString();
		addressid = in.readString();
		longitude = in.readString();
		postcode = in.readString();
		getname = in.readString();
		getphone = in.readString();
		full_name = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nine strings, in the order the constructor reads them; a null field is allowed, since
		// writeString accepts null and readString gives it back.
		dest.writeString(id);
		dest.writeString(latitude);
		dest.writeString(address);
		dest.writeString(addressid);
		dest.writeString(longitude);
		dest.writeString(postcode);
		dest.writeString(getname);
		dest.writeString(getphone);
		dest.writeString(full_name);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	public static final Creator<AddressDetailChildInfo> CREATOR = new Creator<AddressDetailChildInfo>() {
		@Override
		public AddressDetailChildInfo createFromParcel(Parcel in) {
			return new AddressDetailChildInfo(in);
		}

		@Override
		public AddressDetailChildInfo[] newArray(int size) {
			return new AddressDetailChildInfo[size];
		}
	};

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * addressid and postcode have setters but no getters here, yet they still travel through the
	 * parcel.
	 */
	public void setAddressid(String addressid) {
		this.addressid = addressid;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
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

	public String getFull_name() {
		return full_name;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}
}
