/*
 * Names a PatrolStorePlanID and a Summary text on top of the BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class CompletePlanIN extends BaseIN {
    public int PatrolStorePlanID;
    public String Summary;
}
