/*
 * Holds one contact person of a customer as a serializable record, with public fields and string
 * constants for a table name and its column names. Getters and setters exist only for ID, name,
 * phone, email, QQ and remark, so all other fields are read and written directly. The customer
 * link is stored twice, as the CustomerID and CustomerName values and as a Customer object, and
 * nothing here keeps the two in step.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class Contact implements Serializable {

	/**
	 * Must stay unchanged for instances serialized earlier to be read back, since a different
	 * value makes deserialization fail.
	 */
	private static final long serialVersionUID = 6623640227272524132L;

	/**
	 * These constants are static but not final, so any code can reassign them at run time.
	 */
	public static String COLUMN_ID = "ID";
	public static String COLUMN_CUSTOMER_ID = "CustomerID";
	public static String COLUMN_CUSTOMER_NAME = "CustomerName";
	public static String COLUMN_NAME = "Name";
	/**
	 * The column string here is "PinYin" while the field below is spelled Pinyin.
	 */
	public static String COLUMN_PINYIN = "PinYin";
	public static String COLUMN_PINYIN_FIRST_LETTERS = "FirstLetters";
	public static String COLUMN_TEL = "TelNumber";
	public static String COLUMN_EMAIL = "Email";
	public static String COLUMN_REMARK = "Remark";
	public static String COLUMN_QQ = "QQ";
	public static String COLUMN_POSITION = "Position";

	public static String TABLE_NAME = "Contact";

	public int ID;
	public int CustomerID;
	public String CustomerName;
	public String Name;
	public String Pinyin;
	public String FirstLetters;
	public String TelNumber;
	public String Email;
	public String Remark;
	public String QQ;
	public String Position;
	public Customer customer;

	public String getEmail() {
		return Email;
	}

	public int getID() {
		return ID;
	}

	public String getName() {
		return Name;
	}

	public String getQQ() {
		return QQ;
	}

	public String getRemark() {
		return Remark;
	}

	public String getTelNumber() {
		return TelNumber;
	}

	public void setEmail(String email) {
		Email = email;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setQQ(String qQ) {
		QQ = qQ;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}

}
