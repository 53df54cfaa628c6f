/*
 * Base for the attendance payloads, holding a position fix, a Number, a note, a Wi-Fi flag, a
 * point ID and photo IDs. The check-in, check-in-with-photo-keys and check-out classes extend it,
 * so any field added here reaches all of them.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class AttendanceBaseCheckInputValue extends BaseIN {

    public int Number;
    public double Latitude;
    public int Distance;
    public String Address;
    public double Longtitude;
    public String Description;//打卡备注
    public boolean EnableWifi;//是否打开Wifi
    public int AttendancePointAddressID;

    /**
     * No accessor covers this list, nor Description, EnableWifi or AttendancePointAddressID; each
     * keeps its default unless it is assigned directly.
     */
    public ArrayList<Integer> CommonPhotoIDs;

    public int getNumber() {
        return Number;
    }

    public double getLatitude() {
        return Latitude;
    }

    public int getDistance() {
        return Distance;
    }

    public String getAddress() {
        return Address;
    }

    /**
     * Reads the CompanyID inherited from BaseIN.
     */
    public int getCompanyID() {
        return CompanyID;
    }

    public double getLongtitude() {
        return Longtitude;
    }

    public void setNumber(int Number) {
        this.Number = Number;
    }

    public void setLatitude(double Latitude) {
        this.Latitude = Latitude;
    }

    public void setDistance(int Distance) {
        this.Distance = Distance;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setCompanyID(int CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setLongtitude(double Longtitude) {
        this.Longtitude = Longtitude;
    }
}
