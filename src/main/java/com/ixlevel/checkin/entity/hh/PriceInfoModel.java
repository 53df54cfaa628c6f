/*
 * Gathers one product's price data: identity, main unit name and barcode, a unit list, a
 * price-type list and UCode. Both lists start null.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeUnit;

import java.util.List;

public class PriceInfoModel {
    public String PTypeID;
    public String PUserCode;
    public String PFullName;
    public String Unit1;
    public String BarCode;
    public List<PTypeUnit> PTypeUnitList;
    public List<PriceTypeModel> PriceTypeList;
    public int UCode;
}
