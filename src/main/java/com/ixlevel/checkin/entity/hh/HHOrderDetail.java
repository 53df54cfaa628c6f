/*
 * One line of a mobile stock-take document. It holds the product ID, code and name, the quantity
 * and assistant-unit quantity, unit ID and name, comment, date, and the product's available units.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeUnit;

import java.util.List;

/**
 * 移动盘点的明细集合
 */

public class HHOrderDetail {


    public double Qty;

    public double AssQty;

    public String AssistUnitName;

    public String PUserCode;

    public int VchCode;

    public String PTypeID;

    public String Comment;

    public String  PFullName;

    public int UnitID;

    public String Date;

    public String UnitName;

    //商品单位
    public List<PTypeUnit> PTypeUnitList;

}
