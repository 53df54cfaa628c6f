/*
 * Serializable count of items in one named district, paired with a center coordinate.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.monitor.LatLng;

import java.io.Serializable;

/**
 * 每个区域的数量
 */

public class StoreDistributionQuantity implements Serializable {
    private static final long serialVersionUID = 1L;
    public LatLng Center;
    public String DistrictName;
    public int Quantity;//数量
}
