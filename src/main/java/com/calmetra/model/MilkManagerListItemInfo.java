/*
 * Describes one milk order item, with thirteen string fields and a goods list, and can be passed
 * between Android components through a Parcel. writeToParcel writes the fields in a fixed order,
 * and the Parcel constructor reads them back in that same order when CREATOR rebuilds an instance.
 * The two sequences must stay aligned, or every later field is read into the wrong slot.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MilkManagerListItemInfo implements Parcelable {

	private String name;
	private String orderId;
	private String address_id;
	private String begin_date;
	private String end_date;
	private String total;
	private String is_del;
	private String changeUrl;
	private String getname;  
	private String getphone;   
	private String address;  
	private String area;  
	private String is_check;
	
	
	private List<MilkManagerListItemGoodInfo> goodsInfo;
	
	public String getAddress() {
		return address;
	}
	public String getAddress_id() {
		return address_id;
	}
	public String getArea() {
		return area;
	}
	public String getBegin_date() {
		return begin_date;
	}
	public String getChangeUrl() {
		return changeUrl;
	}
	public String getEnd_date() {
		return end_date;
	}
	
	public String getGetname() {
		return getname;
	}
	public String getGetphone() {
		return getphone;
	}
	public List<MilkManagerListItemGoodInfo> getGoodsInfo() {
		return goodsInfo;
	}
	public String getIs_check() {
		return is_check;
	}
	public String getIs_del() {
		return is_del;
	}
	public String getName() {
		return name;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getTotal() {
		return total;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setAddress_id(String address_id) {
		this.address_id = address_id;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public void setChangeUrl(String changeUrl) {
		this.changeUrl = changeUrl;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setGetname(String getname) {
		this.getname = getname;
	}
	public void setGetphone(String getphone) {
		this.getphone = getphone;
	}
	public void setGoodsInfo(List<MilkManagerListItemGoodInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
	public void setIs_check(String is_check) {
		this.is_check = is_check;
	}
	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setTotal(String total) {
		this.total = total;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Writes thirteen strings and then the goods list last; a null string or a null list is
	 * written so that it reads back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) { 
		dest.writeString(this.name); 
		dest.writeString(this.orderId);
		dest.writeString(this.address_id);
		dest.writeString(this.begin_date);
		dest.writeString(this.end_date);
		dest.writeString(this.total);
		dest.writeString(this.is_del);
		dest.writeString(this.changeUrl);
		dest.writeString(this.getname);
		dest.writeString(this.getphone);
		dest.writeString(this.address);
		dest.writeString(this.area);
		dest.writeString(this.is_check);
		// Each goods element is written through its own writeToParcel, so that class's write and
		// read orders must agree as well.
		dest.writeTypedList(this.goodsInfo);
	}
	
	/**
	 * Needed because declaring the Parcel constructor removes Java's implicit no-argument
	 * constructor; it leaves every field null.
	 */
	public MilkManagerListItemInfo(){}
	 /**
	  * Reads fields in exactly the order writeToParcel wrote them. Adding a field means inserting
	  * a write and a read at matching positions in both methods.
	  */
	 protected MilkManagerListItemInfo(Parcel in) {  
		 this.name = in.readString();
		 this.orderId = in.readString();
		 this.address_id = in.readString();
		 this.begin_date = in.readString();
		 this.end_date = in.readString();
		 this.total = in.readString();
		 this.is_del = in.readString();
		 this.changeUrl = in.readString();
		 this.getname = in.readString();
		 this.getphone = in.readString();
		 this.address = in.readString();
		 this.area = in.readString();
		 this.is_check = in.readString();
		 // Rebuilds the list as an ArrayList using the goods class's CREATOR, or yields null if a
		 // null list was written.
		 this.goodsInfo = in.createTypedArrayList(MilkManagerListItemGoodInfo.CREATOR);
	    }
	 /**
	  * Android looks up this public static field by name when unparceling, so it must keep the
	  * name CREATOR.
	  */
	 public static final Parcelable.Creator<MilkManagerListItemInfo> CREATOR = new Parcelable.Creator<MilkManagerListItemInfo>() {  
	        @Override  
	        public MilkManagerListItemInfo createFromParcel(Parcel source) {  
	            return new MilkManagerListItemInfo(source);  
	        }  
	  
	        @Override  
	        public MilkManagerListItemInfo[] newArray(int size) {  
	            return new MilkManagerListItemInfo[size];  
	        }  
	    };  
}
