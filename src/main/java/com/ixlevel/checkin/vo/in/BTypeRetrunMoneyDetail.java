/*
 * One money-return line: total, account and employee IDs and names, bill date, bill number, type
 * and code, and a RedWord value.
 */
package com.ixlevel.checkin.vo.in;

public class BTypeRetrunMoneyDetail {

    public double Total;
    public String EID;
    public String ATypeID;
    public String AID;
    public String ATypeName;
    public String BillDate;
    public String ETypeName;
    public int BillNumberID;
    public String ETypeID;
    public int BillType;
    public int RedWord;
    public String BillCode;
}
