/*
 * Holds one serializable row with a head flag, an ID, a name, a type code, a total and remarks,
 * and turns the int head flag into a boolean through isHead.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class MoneyOrderAType implements Serializable {
    /**
     * 是否是汇总行
     * 0不是 1是
     */
    public int IsHead;
    /**
     * 汇总行的内码
     */
    public String ATypeID;
    /**
     * 汇总行的科目名称
     */
    public String AFullName;
    /**
     * 当前单据类型
     * 0为主表单据内码行，1为应收账款行，2为源单行
     */
    public int type;
    /**
     * 单据行的合计
     */
    public double Total;
    /**
     * 单据行的摘要
     */
    public String Remarks;

    /**
     * Only the value 1 counts as a head row, so 0 and any other value, such as 2, give false.
     */
    public boolean isHead() {
        return IsHead == 1;
    }
}
