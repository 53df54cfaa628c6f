/*
 * Paging input for serial-number queries, extending BaseListIN. Groups of ID strings serve the
 * module, the stock-on-hand and the price pop-ups, and each stays null unless set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SerialNumberTailIn extends BaseListIN {
    //模块中的入参

    public String Serial;

    //现存量开窗入参
    public String KTypeId;
    public String PTypeId;
    public String DTypeId;
    public String STypeId;

    //价格开窗入参
    public String ETypeId;

    public String SID;
    public String EID;
    public String PID;
    public String KID;
    public String DID;

    public String DealbID;
    public String DealbTypeId;
}
