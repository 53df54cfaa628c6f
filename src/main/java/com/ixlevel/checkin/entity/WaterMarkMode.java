/*
 * Holds the text fields for a watermark: creation time, employee name, store, address and cost.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.utils.CacheUtils;

public class WaterMarkMode {
    public String createTime;
    public String employeeName;

    public Long timeL;

    public String storeName;
    public String address;
    public String cost;


    public WaterMarkMode() {
        // Reads the name at construction, so if CacheUtils.getEmployee returns null the Name
        // access throws NullPointerException.
        employeeName = CacheUtils.getEmployee().Name;
    }


}
