/*
 * A result carrying only an update time as a string.
 */
package com.ixlevel.checkin.vo.in;

public class UpdateLeadsRV extends BaseReturnValue {

    public String UpdateTime;
}
