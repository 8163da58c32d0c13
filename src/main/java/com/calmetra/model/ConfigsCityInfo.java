/*
 * Describes one city with an int city_id, a city_name and a car_head string, plus three int
 * fields: classno, engineno and registno. These ints default to 0 when never set, so a missing
 * value cannot be told apart from an explicit 0. Every getter returns the value its setter stored.
 */
package com.calmetra.model;

public class ConfigsCityInfo {

	private String car_head;

	private int city_id;

	private String city_name;

	private int classno;

	private int engineno;

	private int registno;

	public String getCar_head() {
		return car_head;
	}

	public int getCity_id() {
		return city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public int getClassno() {
		return classno;
	}

	public int getEngineno() {
		return engineno;
	}

	public int getRegistno() {
		return registno;
	}

	public void setCar_head(String car_head) {
		this.car_head = car_head;
	}

	public void setCity_id(int city_id) {
		this.city_id = city_id;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setClassno(int classno) {
		this.classno = classno;
	}

	public void setEngineno(int engineno) {
		this.engineno = engineno;
	}

	public void setRegistno(int registno) {
		this.registno = registno;
	}
}
