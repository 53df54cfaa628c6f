/*
 * Adds Address and Result strings to BaseReturnValue, with no accessors.
 */
package com.ixlevel.checkin.vo.in;


public class RespondToCheckInNotificationReturnValue extends BaseReturnValue {

    public String Address;
    public String Result;
}
