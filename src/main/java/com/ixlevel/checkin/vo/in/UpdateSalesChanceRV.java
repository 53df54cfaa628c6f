/*
 * A result carrying only the update time, as a plain string.
 */
package com.ixlevel.checkin.vo.in;

public class UpdateSalesChanceRV extends BaseReturnValue {

    /**
     * UpdateTime : 2015-09-16 17:46:23
     */
    public String UpdateTime;


}
