package com.calmetra.model;

/**
 * One time of the delivery time choice; checked marks the chosen one.
 */
public class TimeDiaInfo {

	private String time;
	private boolean checked;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
