/*
 * Holds one stock row: product and warehouse type IDs, quantity, prices, discount, batch and goods
 * order data, batch number and dates.
 */
package com.ixlevel.checkin.entity;

// 库存(数据库)
public class GoodStock {
	public String PTypeID;
	public String KTypeID;
	public double Qty;
	public double Price;
	public double DefaultPrice;
	public String GoodsBatchID;
	public int GoodsOrderID;
	public int GoodsOrder;
	public String JobNumber;
	public String OutFactoryDate;
	public String UsefulEndDate;
	public String KFullName;
	public double SaleDiscount;// 折扣
	public String ParID;
}
