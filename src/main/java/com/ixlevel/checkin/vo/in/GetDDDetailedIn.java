/*
 * Paged request keyed by patrol store ID, voucher type and voucher code.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 几类费用 入参实体
 *
 */
public class GetDDDetailedIn extends BaseListIN{
    public int PatrolStoreID;
    public int VchType;
    public int VchCode;
}
