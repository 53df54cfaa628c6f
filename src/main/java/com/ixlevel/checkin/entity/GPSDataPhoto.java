/*
 * Describes one photo attached to a location record: its id, two time strings (Time and
 * UploadTime), name, full and thumbnail URLs, hash code and GPSDataID. Each field has a getter and
 * setter.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class GPSDataPhoto implements Serializable {
	/**
	 * Serialized photos stay readable only while this value is unchanged and the class layout
	 * stays compatible.
	 */
	private static final long serialVersionUID = 7012580506607350744L;

	public int ID;
	public String Time;
	public String UploadTime;
	public String Name;
	public String Url;
	public String MobileThumbUrl;

	public String HashCode;
	/**
	 * Holds the ID of the GPSData record that lists this photo in its GPSDataPhotos.
	 */
	public int GPSDataID;

	public int getGPSDataID() {
		return GPSDataID;
	}

	public String getHashCode() {
		return HashCode;
	}

	public int getID() {
		return ID;
	}

	public String getMobileThumbUrl() {
		return MobileThumbUrl;
	}

	public String getName() {
		return Name;
	}

	public String getTime() {
		return Time;
	}

	public String getUploadTime() {
		return UploadTime;
	}

	public String getUrl() {
		return Url;
	}

	public void setGPSDataID(int GPSDataID) {
		this.GPSDataID = GPSDataID;
	}

	public void setHashCode(String hashCode) {
		HashCode = hashCode;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setMobileThumbUrl(String mobileThumbUrl) {
		MobileThumbUrl = mobileThumbUrl;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setTime(String time) {
		Time = time;
	}

	public void setUploadTime(String uploadTime) {
		UploadTime = uploadTime;
	}

	public void setUrl(String url) {
		Url = url;
	}
}
