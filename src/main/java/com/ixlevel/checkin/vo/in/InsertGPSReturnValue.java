/*
 * Returns an address string and a GPS data ID, reachable both as public fields and through getters
 * and setters.
 */
package com.ixlevel.checkin.vo.in;

public class InsertGPSReturnValue extends BaseReturnValue {
    // 地址
    public String Address;
    // 定位ID
    public int GPSDataID;

    public String getAddress() {
        return Address;
    }

    public int getGPSDataID() {
        return GPSDataID;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * The parameter shares the field's name, so this is needed to assign the field.
     */
    public void setGPSDataID(int GPSDataID) {
        this.GPSDataID = GPSDataID;
    }
}
