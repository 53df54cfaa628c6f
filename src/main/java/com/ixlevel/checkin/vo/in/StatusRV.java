/*
 * A result carrying a Status object and its update time as a string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;

public class StatusRV extends BaseReturnValue {
    public Status Status;
    public String UpdateTime;
}
