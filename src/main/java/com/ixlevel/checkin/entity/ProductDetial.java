/*
 * Carries a product line in which price, total, quantity, discount total and discount price are
 * BigDecimal and the other numbers are doubles or ints.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.math.BigDecimal;

public class ProductDetial implements Serializable {
	public String BTypeID;
	public String KTypeID;
	public String PTypeID;
	public int Level;
	public BigDecimal Price;
	public BigDecimal Total;
	public int CostMode;
	public double SurplusQty;
	public String ProductName;
	public String UnitName;
	public String AssistUnitName;
	public int Unit;
	public String Standard;
	public String Type;
	public int PStatus;
	public BigDecimal Qty;
	public BigDecimal DisCountTotal;
	public double GoodPrice;
	public String JobNumber;
	public BigDecimal DiscountPrice;
	/**
	 * Starts at 1 rather than 0, so a line built without setting it carries a discount of 1.
	 */
	public double Discount = 1;
	public int GoodsOrder;
	public int DDOrderCode;
	public int DDVchCode;
	public int DDVchType;
	public int CostingAuth;
	public String OutFactoryDate; // 出厂日期
	public String UsefulEndDate; // 截止日期
}
