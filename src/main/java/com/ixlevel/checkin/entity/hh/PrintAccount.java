/*
 * Carries one settlement account line for printing, with the amount held as a string.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class PrintAccount implements Serializable {
    public String ATypeID;
    /**
     * 结算科目
     */
    public String AFullName;
    /**
     * 结算金额
     */
    public String Total;
    /**
     * 结算备注
     */
    public String Remarks ;

    /**
     * Sets name, amount and remarks but leaves ATypeID null until a caller assigns it.
     */
    public PrintAccount(String AFullName, String total,String Remarks) {
        this.AFullName = AFullName;
        Total = total;
        this.Remarks = Remarks;
    }
}
