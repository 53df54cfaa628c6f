/*
 * Serializable business-trip record: ID, approval item, begin and end dates as strings, day count
 * as a double, departure and destination.
 */
package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

public class BusinessTripRecordCommon implements Serializable {

    public int ID;
    public int ApprovalItemID;
    public String BeginDate;
    public double Days;
    // 出发地
    public String Departure;
    // 目的地
    public String Destination;
    public String EndDate;

}
