/*
 * Return value giving the company address and the number of the user's reminders.
 */
package com.ixlevel.checkin.vo.in;

public class GetMyTipCountRV extends BaseReturnValue {

    /**
     * 公司地址
     */
    public String Address;
    /**
     * 我的提醒条数
     */
    public int MyTipCount;
}
