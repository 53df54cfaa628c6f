/*
 * Request pairing a sales chance ID with a new int stage type.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateSalesChanceStageIN extends BaseIN {

    public int SalesChanceID;
    public int SalesStageType;
}
