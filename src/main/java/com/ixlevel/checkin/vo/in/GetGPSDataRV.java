/*
 * Holds a list of GPSData with a getter and setter that return and replace that exact list
 * reference.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.GPSData;

import java.util.List;

public class GetGPSDataRV extends BaseReturnValue {
    public List<GPSData> GPSDatas;

    public List<GPSData> getGPSDatas() {
        return GPSDatas;
    }

    public void setGPSDatas(List<GPSData> GPSDatas) {
        this.GPSDatas = GPSDatas;
    }
}
