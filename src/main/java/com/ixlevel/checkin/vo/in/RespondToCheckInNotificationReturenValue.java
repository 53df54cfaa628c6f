/*
 * Holds Address and Result strings with plain accessors, but unlike
 * RespondToCheckInNotificationReturnValue, which has the same two fields, it does not extend
 * BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

public class RespondToCheckInNotificationReturenValue
{
    public String Address;
    public String Result;

    public String getAddress()
    {
        return Address;
    }

    public String getResult()
    {
        return Result;
    }

    public void setAddress(String value)
    {
        this.Address = value;
    }

    public void setResult(String value)
    {
        this.Result = value;
    }
}
