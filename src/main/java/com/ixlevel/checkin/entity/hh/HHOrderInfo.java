/*
 * Mobile stock-take document header with type, code, number, date and counterparty, holding its
 * detail lines.
 */
package com.ixlevel.checkin.entity.hh;

import java.util.List;

/**
 * 移动盘点单据
 */

public class HHOrderInfo {


    public int VchType;

    public int VchCode;

    public String Number;

    public String Date;


    public String BTypeID;

    public String BFullName;

    //单据明细
    public List<HHOrderDetail> DetailList;

}
