/*
 * Holds a status code, a message, begin and end date strings, a list of years, and two maps from a
 * string key to a list of strings. Instances can travel through an Android Parcel. Each map is
 * flattened as its entry count followed by key and value-list pairs, and the Parcel constructor
 * reads the same layout back into new HashMaps.
 */
package com.calmetra.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MilkTimeList implements Parcelable { 
	 private int code;
	 private String msg;
	 private String begin_date;
	 private String end_date;
	 private List<String> year;
	 private Map<String, List<String>> month;
	 private Map<String, List<String>> day;


	public String getBegin_date() {
		return begin_date;
	}
	public int getCode() {
		return code;
	}
	public Map<String,List<String>> getDay() {
		return day;
	}
	public String getEnd_date() {
		return end_date;
	}
	public Map<String,List<String>> getMonth() {
		return month;
	}
	public String getMsg() {
		return msg;
	}
	public List<String> getYear() {
		return year;
	}
	public void setBegin_date(String begin_date) {
		this.begin_date = begin_date;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDay(Map<String,List<String>> day) {
		this.day = day;
	}
	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public void setMonth(Map<String,List<String>> month) {
		this.month = month;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setYear(List<String> year) {
		this.year = year;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * month and day must both be non-null before this is called, because size() is invoked on them
	 * unconditionally; year may be null, which reads back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.code);
		dest.writeString(this.msg);
		dest.writeString(this.begin_date);
		dest.writeString(this.end_date);
		dest.writeStringList(this.year);
		// Example: month {"a": ["x","y"]} is written as the int 1, then the string "a", then the
		// two-item string list.
		dest.writeInt(month.size());
		for (Map.Entry<String, List<String>> entry : month.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeStringList(entry.getValue());
		}
		dest.writeInt(day.size());
		for (Map.Entry<String, List<String>> entry : day.entrySet()) {
			dest.writeString(entry.getKey());
			dest.writeStringList(entry.getValue());
		}
	}
	public MilkTimeList(){}
	protected MilkTimeList(Parcel in) {
		this.code = in.readInt();
		this.msg = in.readString();
		this.begin_date = in.readString();
		this.end_date = in.readString();
		this.year = in.createStringArrayList();
		
		 int monthSize = in.readInt();
		 // Rebuilt as a HashMap sized to the written count, so the original map's iteration order
		 // is not kept and each value comes back as an ArrayList.
		 month = new HashMap<String, List<String>>(monthSize);
        for (int i = 0; i < monthSize; i++) {
            String key = in.readString();
            ArrayList<String> value = in.createStringArrayList();
            month.put(key, value);
        }
        
        // Must be read after all month entries, since the day block follows them in the stream.
        int daySize = in.readInt();
        day = new HashMap<String, List<String>>(daySize);
       for (int i = 0; i < daySize; i++) {
           String key = in.readString();
           ArrayList<String> value = in.createStringArrayList();
           day.put(key, value);
       }

	}
	public static final Parcelable.Creator<MilkTimeList> CREATOR = new Parcelable.Creator<MilkTimeList>() {
		@Override
		public MilkTimeList createFromParcel(Parcel source) {
			return new MilkTimeList(source);
		}

		@Override
		public MilkTimeList[] newArray(int size) {
			return new MilkTimeList[size];
		}
	};
}
