/*
 * Paged stock distribution request with ID strings and a name filter, all null until set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 功　　能：库存分布查询
 */

public class GetStockDistributionIn extends BaseListIN {
    public String KID;
    public String PTypeID;
    public String STypeIDs;
    public String SID;
    public String PID;
    public String FilterName;
}
