/*
 * Request carrying only the ID of the cost whose details are fetched.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取费用详情的details
 *
 */

public class GetCostDetailIN  extends BaseIN {
    public int CostID;
}
