/*
 * Stock-take product line with product ID, surplus quantity, dates, block number, cost mode, unit
 * and line order.
 */
package com.ixlevel.checkin.entity.hh;

/**
 * 盘点商品
 */

public class DPType {



public String PTypeID;

public double SurplusQty;

public String ProDate;

public String UsefulEndDate;

public String BlockNo;

public int CostMode;

public int GoodSno;

public int UnitID;

public int DlyOrder;
}
