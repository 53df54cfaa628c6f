/*
 * Paged list request that adds a parent ID, a voucher type and a name filter to the BaseListIN
 * fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class CMBaseListIN extends BaseListIN {

    /**
     * 上一级的ID
     */
    public String ParID;
    /**
     * 所需类型编号
     */
    public int    VchType;
    /**
     * 过滤的名称
     */
    public String FilterName;
}
