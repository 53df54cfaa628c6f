/*
 * Request carrying only the ID of the business trip whose details are fetched.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 获取出差详情的details
 *
 */

public class GetBusinessTripDetailIN extends BaseIN {
    public int BusinessTripID;
}
