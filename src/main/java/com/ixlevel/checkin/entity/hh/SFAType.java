/*
 * Holds one account row for a tree display. IsHead marks summary rows and Dlyorder gives the sort
 * position.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class SFAType implements Serializable {
    /**
     * 0明细 1汇总
     */
    public int IsHead;
    /**
     * 明细行内码
     */
    public String ATypeID;
    /**
     * 科目名称
     */
    public String ATypeName;
    /**
     * 科目编码
     */
    public String AUserCode;
    /**
     * 排序号，和IsHead用来树形显示
     */
    public int Dlyorder;
    /**
     * 摘要
     */
    public String Remarks;
    /**
     * 合计
     */
    public double Total;

    /**
     * Only 1 counts as a summary row, so 0 and any other value give false.
     */
    public boolean isHead() {
        return IsHead == 1;
    }
}
