package com.calmetra.model;

/**
 * A contact of the phone's address book: name, number and the letter it is sorted under.
 */
public class ContactMember {
	public String contact_name;
	public String contact_phone;
	public String sortKey;
	private int contact_id;

	public String getContact_name() {
		return contact_name;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setContact_id(int contact_id) {
		this.contact_id = contact_id;
	}
}
