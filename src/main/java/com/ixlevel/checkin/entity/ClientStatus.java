/*
 * Names a ClientStatus table and its three columns as constants, and holds one row's values in
 * matching fields.
 */
package com.ixlevel.checkin.entity;

public class ClientStatus {

    public static final String COLUMN_CLIENTRECORDID = "ClientRecordID";
    public static final String COLUMN_DESCRIPTION = "Description";
    public static final String COLUMN_CREATE_DATE = "CreateDate";
    public static final String TABLE_CLIENTSTATUS = "ClientStatus";

    public long ClientRecordID;
    public String Description;
    public String CreateDate;

}
