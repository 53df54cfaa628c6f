/*
 * Return value that adds a service time string to the base return value's fields.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

public class ServiceInfoRV extends BaseReturnValue {
    public String ServiceTime;
}
