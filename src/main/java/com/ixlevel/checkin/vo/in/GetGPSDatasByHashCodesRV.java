/*
 * Keeps an ArrayList of GPSData in GpsDatas; its accessors read and replace that field directly,
 * without copying.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.GPSData;

import java.util.ArrayList;

public class GetGPSDatasByHashCodesRV extends BaseReturnValue{
    public ArrayList<GPSData>GpsDatas;

    public ArrayList<GPSData> getGpsDatas() {
        return GpsDatas;
    }

    public void setGpsDatas(ArrayList<GPSData> gpsDatas) {
        GpsDatas = gpsDatas;
    }
}
