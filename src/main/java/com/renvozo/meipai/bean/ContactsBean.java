package com.renvozo.meipai.bean;

/**
 * One entry of the phone's address book, cached in the contacts table.
 */
public class ContactsBean extends BaseBean {
	private String name;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
