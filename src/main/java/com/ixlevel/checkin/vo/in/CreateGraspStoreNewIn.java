package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BType2;
import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * The province, city and district are sent both as IDs and as centre coordinates, so each level
 * needs its own longitude and latitude pair.
 */
public class CreateGraspStoreNewIn extends BaseIN {
    public String City;//市id
    public String Province;//省id
    public String District;//区id
    public double Latitude;//纬度
    public double Longitude;//经度
    public BType2 BType;//客户实体

    /**
     * Like every double here, it defaults to 0 when the client leaves it out, and 0 is itself a
     * valid coordinate.
     */
    public double CityCenterLon;//市中心点经度

    public double CityCenterLat;//市中心点纬度

    public double DistrictCenterLon;//区中心点经度

    public double DistrictCenterLat;//区中心点纬度

    public double ProvinceCenterLon;//省中心点经度

    public double ProvinceCenterLat;//省中心点纬度



}
