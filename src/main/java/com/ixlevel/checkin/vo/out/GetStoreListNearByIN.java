/*
 * Request carrying one coordinate pair as doubles, both defaulting to 0.0.
 */
package com.ixlevel.checkin.vo.out;

public class GetStoreListNearByIN extends BaseIN {
    /** 经度 */
    public double Longitude;
    /** 纬度 */
    public double Latitude;
}
