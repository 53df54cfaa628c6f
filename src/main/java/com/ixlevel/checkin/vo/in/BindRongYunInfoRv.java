/*
 * Return value whose only added field is the RongYunToken string.
 */
package com.ixlevel.checkin.vo.in;

/**
 * 通过员工ID获取他的从融云(SPMS员工login)登陆的Token
 */

public class BindRongYunInfoRv extends BaseReturnValue {
    public String RongYunToken;
}
