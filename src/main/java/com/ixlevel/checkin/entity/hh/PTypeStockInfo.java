/*
 * Holds one product's stock view: identity and description, area, quantity and ordered quantity,
 * price and total, serial and costing settings, an auxiliary unit name and its list of PTypeUnit
 * entries, plus XyQty. The unit list starts null, so callers check it before reading.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeUnit;

import java.util.List;

public class PTypeStockInfo {

    public String PTypeID;
    public String PUserCode;
    public String PTypeName;
    public String BarCode;
    public String Standard;
    public String Type;
    public String Area;
    public double Qty;
    public double OrdQty;
    public int PSonNum;
    public double Price;
    public int SNManCode;
    public int CostingAuth;
    public String JobNumber;
    public double Total;
    public String AssistUnitName;
    public List<PTypeUnit> PTypeUnitList;
    //月订货数
    public double XyQty;
}
