/*
 * Request extending BaseListIN rather than BaseIN, adding a single int ID.
 */
package com.ixlevel.checkin.vo.out;

public class GetStoreSummaryIN extends BaseListIN {
    public int ID;
}
