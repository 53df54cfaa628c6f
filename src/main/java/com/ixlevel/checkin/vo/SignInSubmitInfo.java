package com.ixlevel.checkin.vo;

import java.io.Serializable;

/**
 * Sign-in submission, in which address and note start as empty strings rather than null.
 */
public class SignInSubmitInfo implements Serializable {

	private static final long serialVersionUID = 6068680654696244543L;
	/**
	 * The empty string default means a new instance has a non-null address until the setter
	 * assigns null.
	 */
	private String address = "";
	private String note = "";
	private int typeIndex;
	/**
	 * addressInfo has no default, so it is null until it is set.
	 */
	private AddressInfo addressInfo;

	/**
	 * 获取address
	 * 
	 * @return the address
	 */
	public String getAddress() {
		// This may return null, because setAddress accepts null and replaces the empty string
		// default.
		return address;
	}

	/**
	 * 获取addressInfo
	 * 
	 * @return the addressInfo
	 */
	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	/**
	 * 获取note
	 * 
	 * @return the note
	 */
	public String getNote() {
		return note;
	}

	/**
	 * 获取typeIndex
	 * 
	 * @return the typeIndex
	 */
	public int getTypeIndex() {
		return typeIndex;
	}

	/**
	 * 设置address
	 * 
	 * @param address
	 *            the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * 设置addressInfo
	 * 
	 * @param addressInfo
	 *            the addressInfo to set
	 */
	public void setAddressInfo(AddressInfo addressInfo) {
		this.addressInfo = addressInfo;
	}

	/**
	 * 设置note
	 * 
	 * @param note
	 *            the note to set
	 */
	public void setNote(String note) {
		this.note = note;
	}

	/**
	 * 设置typeIndex
	 * 
	 * @param typeIndex
	 *            the typeIndex to set
	 */
	public void setTypeIndex(int typeIndex) {
		// typeIndex takes any int and is not range-checked.
		this.typeIndex = typeIndex;
	}
}
