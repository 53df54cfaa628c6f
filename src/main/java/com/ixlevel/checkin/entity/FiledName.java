/*
 * Collects key strings for in and out warehouse IDs, names and cargo IDs, plus the ETypeID,
 * DTypeID, EID and DID keys. Each value equals its constant's name, e.g. InWarehouseID is
 * "InWarehouseID".
 */
package com.ixlevel.checkin.entity;

public class FiledName {
    public static final String InWarehouseID = "InWarehouseID";
    public static final String OutWarehouseID = "OutWarehouseID";
    public static final String InWarehouseS3ID = "InWarehouseS3ID";
    public static final String OutWarehouseS3ID = "OutWarehouseS3ID";
    public static final String InWarehouseName = "InWarehouseName";
    public static final String OutWarehouseName = "OutWarehouseName";
    public static final String ETypeID = "ETypeID";
    public static final String ETypeName = "ETypeName";
    public static final String DTypeName = "DTypeName";
    public static final String DTypeID = "DTypeID";
    public static final String SettingEnable = "SettingEnable";
    public static final String InWarehouseCargoID = "InWarehouseCargoID";

    public static final String OutWarehouseCargoID = "OutWarehouseCargoID";


    public static final String EID = "EID";
    public static final String DID = "DID";
}
