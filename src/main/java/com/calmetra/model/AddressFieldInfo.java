/*
 * Serializable holder for a full name and a coordinate pair. Latitude and longitude are kept as
 * Strings, so callers must parse them before any numeric work such as distance.
 */
package com.calmetra.model;

import java.io.Serializable;

public class AddressFieldInfo implements Serializable {

	private String full_name;

	private String latitude;

	private String longitude;

	public String getFull_name() {
		return this.full_name;
	}

	public String getLatitude() {
		return this.latitude;
	}

	public String getLongitude() {
		return this.longitude;
	}

	public void setFull_name(String full_name) {
		this.full_name = full_name;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
