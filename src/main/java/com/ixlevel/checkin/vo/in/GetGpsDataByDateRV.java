/*
 * Paged GPSData list extended with an int Mileage value.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.GPSData;

public class GetGpsDataByDateRV extends BaseListRV<GPSData> {
    public int Mileage;
}
