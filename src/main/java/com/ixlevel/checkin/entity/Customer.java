/*
 * Serializable customer record with contact details, location, owning employee, company,
 * classification IDs, counts, and lists of contacts, employee groups and principals. Its constants
 * name a table and its columns. CompanyID, IsDeleted, TaskCount, SalesChanceCount, Contacts, cpIds
 * and CustomerPrincipals have no column constant. No field is named CustomerData. Getters and
 * setters cover only part of the fields, and the rest are used directly.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Customer implements Serializable {

	private static final long serialVersionUID = 2877876542856502127L;

	/**
	 * Unlike the constants in Contact, these are final and cannot be reassigned.
	 */
	public static final String COLUMN_ID = "ID";
	public static final String COLUMN_TIMEMILLIS = "TimeMillis";
	public static final String COLUMN_NAME = "Name";
	public static final String COLUMN_PINYIN = "PinYin";
	public static final String COLUMN_PINYIN_FIRST_LETTERS = "FirstLetters";
	public static final String COLUMN_TELNUMBER = "TelNumber";
	public static final String COLUMN_WEBSIT = "WebSite";
	public static final String COLUMN_REMARK = "Remark";
	public static final String COLUMN_CREATE_TIME = "CreateTime";
	public static final String COLUMN_UPDATE_TIME = "UpdateTime";
	public static final String COLUMN_ADDREDD = "Address";
	public static final String COLUMN_LATITUDE = "Latitude";
	public static final String COLUMN_LONGITUDE = "Longitude";
	public static final String COLUMN_EMPLOYEE_ID = "EmployeeID";
	public static final String COLUMN_IS_INCHARGE = "InCharge";
	public static final String COLUMN_EMPLOYEE_NAME = "EmployeeName";
	public static final String COLUMN_NUMBER_OF_PEOPLE = "NumberOfPeople";
	public static final String COLUMN_INDUSTRY_ID = "IndustryID";
	public static final String COLUMN_CATEGORY_ID = "CategoryID";
	/**
	 * The field with this name is a list, so keeping it in a single column needs a conversion that
	 * this class does not provide.
	 */
	public static final String COLUMN_EMPLOYEEGROUPS = "EmployeeGroups";
	public static final String COLUMN_CUSTOMER_DATA = "CustomerData";

	public static final String TABLE_NAME = "Customer";

	public int ID;
	/**
	 * Kept as a long, while CreateTime and UpdateTime are kept as strings.
	 */
	public long TimeMillis;
	public String Name;
	public String PinYin;
	public String FirstLetters;
	public String TelNumber;
	public String WebSite;
	public String Remark;
	/**
	 * Because these times are strings, any sorting or comparison of them depends on their text
	 * format.
	 */
	public String CreateTime;
	public String UpdateTime;
	public String Address;
	/**
	 * Latitude and Longitude default to 0.0 when never set, and that cannot be told apart here
	 * from a real point at 0, 0.
	 */
	public double Latitude;
	public double Longitude;
	/**
	 * EmployeeID and EmployeeName are separate values, and nothing here keeps them consistent with
	 * each other or with CustomerPrincipals.
	 */
	public int EmployeeID;
	public boolean InCharge;
	public String EmployeeName;
	public int CompanyID;
	public int NumberOfPeople;
	public int IndustryID;
	/**
	 * CategoryID holds a plain int, and CustomerCategory.ID_ALL (-1) is the category used for the
	 * "no limit" choice.
	 */
	public int CategoryID;
	public boolean IsDeleted;
	/**
	 * These counts are stored with the record and are not computed from any list in this class.
	 */
	public int TaskCount;
	public int SalesChanceCount;
	/**
	 * The list fields may be null until assigned, and getContacts and getEmployeeGroups return the
	 * stored list itself, so changes made through the returned list change this customer.
	 */
	public ArrayList<Contact> Contacts;
	public ArrayList<EmployeeGroup> EmployeeGroups;
	/**
	 * A separate list of Integer IDs, and nothing here derives it from CustomerPrincipals or the
	 * reverse.
	 */
	public ArrayList<Integer> cpIds;
	public ArrayList<CustomerPrincipal> CustomerPrincipals;

	/**
	 * No accessors exist for TimeMillis, PinYin, FirstLetters, InCharge, NumberOfPeople,
	 * IndustryID, CategoryID, IsDeleted, the counts, cpIds or CustomerPrincipals.
	 */
	public String getAddress() {
		return Address;
	}

	public int getCompanyID() {
		return CompanyID;
	}

	public ArrayList<Contact> getContacts() {
		return Contacts;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public ArrayList<EmployeeGroup> getEmployeeGroups() {
		return EmployeeGroups;
	}

	public int getEmployeeID() {
		return EmployeeID;
	}

	public String getEmployeeName() {
		return EmployeeName;
	}

	public int getID() {
		return ID;
	}

	public double getLatitude() {
		return Latitude;
	}

	public double getLongitude() {
		return Longitude;
	}

	public String getName() {
		return Name;
	}

	public String getRemark() {
		return Remark;
	}

	public String getTelNumber() {
		return TelNumber;
	}

	public String getUpdateTime() {
		return UpdateTime;
	}

	public String getWebSite() {
		return WebSite;
	}

	public void setAddress(String address) {
		Address = address;
	}

	public void setCompanyID(int companyID) {
		CompanyID = companyID;
	}

	/**
	 * Stores the list passed in without copying it.
	 */
	public void setContacts(ArrayList<Contact> contacts) {
		Contacts = contacts;
	}

	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}

	public void setEmployeeGroups(ArrayList<EmployeeGroup> employeeGroups) {
		EmployeeGroups = employeeGroups;
	}

	public void setEmployeeID(int employeeID) {
		EmployeeID = employeeID;
	}

	public void setEmployeeName(String employeeName) {
		EmployeeName = employeeName;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

	public void setTelNumber(String telNumber) {
		TelNumber = telNumber;
	}

	public void setUpdateTime(String updateTime) {
		UpdateTime = updateTime;
	}

	public void setWebSite(String webSite) {
		WebSite = webSite;
	}

}
