/*
 * Serializable product record for label printing. It holds the ID, name, unit name, barcode, user
 * code, conversion rate and order ID, plus six price-like fields kept as strings.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 标签打印商品
 */

public class LabelPrintPType implements Serializable {


    public String PTypeID;

    public String PTypeName;

    public String Uname;

    public String BarCode;

    public String PUserCode;

    public double URate;

    public int OrdID;

    public String lsj;

    public String ysj1;

    public String ysj2;

    public String ysj3;

    public String zhj;

    public String zdsj;


    @Override
    public String toString() {
        // Concatenates every field into one line: string fields are single-quoted, URate and OrdID
        // print bare, and a null string prints as 'null' inside its quotes.
        return "LabelPrintPType{" +
                "PTypeID='" + PTypeID + '\'' +
                ", PTypeName='" + PTypeName + '\'' +
                ", Uname='" + Uname + '\'' +
                ", BarCode='" + BarCode + '\'' +
                ", PUserCode='" + PUserCode + '\'' +
                ", URate=" + URate +
                ", OrdID=" + OrdID +
                ", lsj='" + lsj + '\'' +
                ", ysj1='" + ysj1 + '\'' +
                ", ysj2='" + ysj2 + '\'' +
                ", ysj3='" + ysj3 + '\'' +
                ", zhj='" + zhj + '\'' +
                ", zdsj='" + zdsj + '\'' +
                '}';
    }
}
