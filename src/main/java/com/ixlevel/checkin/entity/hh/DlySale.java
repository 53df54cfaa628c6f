/*
 * Serializable sale line for today's sales, holding the employee, counterparty, product and
 * warehouse IDs, unit, date and quantity, and price, tax and discount amounts in several forms.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 今日销售情况
 */

public class DlySale implements Serializable {

    public String ETypeID;

    public String BTypeID;

    public String PTypeID;

    public int Unit;

    public String Date;

    public double Qty;

    public double Price;

    public double Tax;

    public double Discount;

    public double Tax_Total;

    public double Total;

    public double TaxPrice;

    public double TaxTotal;

    public String KTypeID;

    public double DiscountPrice;

    public double DisCountTotal;
}
