/*
 * Request for a document number: BillType is required, and the IDs and date add optional context.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * BillType is an int, so an unset value reaches the receiver as 0.
 */
public class FXGetOrderNumberIn extends BaseIN {
    /**
     * 默认单据编号
     * 必传
     */
    public int BillType;

    /**
     * 往来单位ID
     */
    public String BTypeID;
    /**
     * 仓库ID
     */
    public String KTypeID;
    /**
     * 经手人
     */
    public String ETypeID;
    /**
     * 单据日期
     */
    public String OrderDate;
    /**
     * 跟单ID，如果该单据是在跟单里下的单传
     */
    public String DTypeID;
    /**
     * 专卖店代码
     */
    public String SType;
}
