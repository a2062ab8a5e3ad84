/*
 * Holds one postal address as six strings, plus three values that are not strings: the add flag,
 * the default flag and a count. The strings start null, isDefault starts false and count starts at
 * 0. isAdd has no setter, so only the constructor fixes it.
 */
package com.torbenix.parser.address;

import org.zalrorix.framework.entity.BaseEntity;

/**
 * Entity filled by its parser; every field stays null unless its tag was present.
 */
public class AddressFlag extends BaseEntity {

	private String address = null;
	private String currentId = null;
	private String mail = null;
	private String person = null;
	private String post = null;
	private String tel = null;

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	public String getCurrentId() {
		return currentId;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getMail() {
		return mail;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public String getPerson() {
		return person;
	}

	public void setPost(String post) {
		this.post = post;
	}

	public String getPost() {
		return post;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTel() {
		return tel;
	}

	private boolean isAdd = false;
	private boolean isDefault = false;
	private int count = 0;

	/**
	 * Leaves isAdd false, the edit case.
	 */
	public AddressFlag() {
	}

	/** isAdd: the address page adds a new address rather than editing this one. */
	public AddressFlag(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	/**
	 * Any int is accepted, including negatives and zero. Nothing here ties the count to the
	 * address fields.
	 */
	public void setCount(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
