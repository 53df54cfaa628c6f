/*
 * Serializable expense line with order number, subject ID, name and code, amount and remarks.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class GeneralExpenseAType implements Serializable {


    //序号
    public int Dlyorder;

    //科目ID
    public String ATypeID;

    //科目
    public String ATypeName;

    //科目编码
    public String AUserCode;

    //金额
    public double Total;

    public String Remarks;
}
