/*
 * Plain holder of a service's id, name and data, all Strings with unchecked getters and setters;
 * data is stored as given, not parsed.
 */
package com.calmetra.model;

/**
 * One local service (ServiceListInfo.list).
 */
public class ServiceInfo {

	private String id;
	private String name;
	private String data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
