/*
 * Holds one product's ranking row: ID, name, quantity, tax-inclusive total, cost price and total,
 * and partner and staff IDs. Field names match the keys in the sample exactly, so a mapper that
 * works by field name can fill them directly.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

public class SalesRankingEntity implements Serializable {

    /**"PTypeID": "156764|1063309",
     * "Name": "农夫山泉",
     * "QTY": 42.5185,
     * "Tax_Total": 2.0,
     * "CostPrice": 0.0,
     * "CostTotal": 0,
     * "BTypeID": "0",
     * "ETypeID": "0"
     */
    public String PTypeID;
    public String Name;
    //数量
    public double QTY;
    /**
     * A double, so a whole-number amount in the input is read as a value such as 2.0.
     */
    public double Tax_Total;
    public double CostPrice;
    public double CostTotal;
    public String BTypeID;
    public String ETypeID;
}
