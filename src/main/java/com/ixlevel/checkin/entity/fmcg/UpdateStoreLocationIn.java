/*
 * Request body for moving a store, sending its new coordinates and address plus the province, city
 * and district names, each with a center point.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.monitor.LatLng;
import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Describe: 更新门店位置实体类
 */

public class UpdateStoreLocationIn extends BaseIN {
    private static final long serialVersionUID = 1468797435L;
    public int StoreID; //ID
    public LatLng LatLng; //位置

    //省级点
    public String Province;
    /**
     * Centers are primitive doubles, so an unset center reads as 0.
     */
    public double ProvinceCenterLat;
    public double ProvinceCenterLon;

    //地级点
    public String City;
    public double CityCenterLat;
    public double CityCenterLon;

    //县级点
    public String District;
    public double DistrictCenterLat;
    public double DistrictCenterLon;

    //门店地址
    public String Address;
}
