/*
 * List request scoped by two type IDs, a bill type and a parent ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class CostProjectIn extends BaseListIN {

    /**
     * Both IDs are free strings and stay null when the caller sets none.
     */
    public String BTypeID;
    public String STypeID;
    /**
     * 1:常用费用  2:往来单位
     */
    public int BillType;
    /**
     * 常用费用的上级ID
     */
    public String ParID;
}
