/*
 * Carries one product line of a sales document. It holds type IDs, quantity, unit, prices,
 * discounts, taxes and totals, batch and expiry data, and linked order codes. Its lists attach
 * price tiers, units, K-type prices, price history, custom prices, custom field definitions,
 * images, serial numbers and custom config entries. The only method is toString.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.hh.CustomConfigEntity;
import com.ixlevel.checkin.entity.hh.CustomPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.entity.hh.SNData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and adding or
 * removing fields changes it for stored serialized copies.
 */
public class ProductAgainDetail implements Serializable {

    public String BTypeID;
    public String KTypeID;
    public String KTypeName;
    public String PTypeID;
    public String PUserCode;

    public int DDVchCode;
    public int DDOrderCode;
    public int DDVchType;
    public String PPFullName;

    /**
     * Quantities and money are doubles, so sums and products carry binary rounding; Prec holds a
     * price precision, but nothing here rounds with it.
     */
    public double Qty;
    public double Discount;
    public double DiscountPrice;
    public double PDNum;

    public int Unit;
    public double Price;
    public double InPrice;
    public double Total;
    public double Tax;
    public double TaxPrice;
    public double TaxTotal;
    public double InTotal;
    /**
     * Tax_Total and TaxTotal are two separate fields; nothing here keeps them equal.
     */
    public double Tax_Total;
    public double FeeTotal;
    public double DisCountTotal;
    public int Level;
    public String ProductName;
    public String StockName;
    public String UnitName;
    public String Standard;
    public String Type;
    public String Area;

    public int PStatus;
    public List<PTypePrice> PTypePriceList;
    public List<PTypeUnit> PTypeUnitList;

    public List<PTypeKPrice> PTypeKPriceList;
    public List<HistoryPrice> HistoryPriceList;
    public List<CustomPrice> CustomPriceList;
    public List<PTypeDefValue> PTypeDefList;
    public List<PTypeImageModel> ImageList;

    public int CostMode;
    public int GoodsOrderID;
    public String BlockNo;
    public String ProDate;

    public int GoodSno;
    public String UsefulEndDate;
    public int UsefulLifeDay;
    public double GoodPrice;
    /**
     * The field is spelled Reamrk, and serialized field names and toString use this spelling, so
     * renaming it changes both.
     */
    public String Reamrk;
    public int PJobManCode;
    public String GoodsBatchID;
    public String STypeID;
    public int OrderCode; // 订单ID
    public int OrderDlyCode; // 物流信息ID
    public int SNManCode; // 序列号管理编号

    // 价格精度
    public int Prec;

    //序列号
    public ArrayList<SNData> SNDataList;

    //自定义字段
    public List<CustomConfigEntity> BodyDiyDateConfig;

    //缓存编号
    public int MallOrderid;

    public int MallOrderItemid;

    //订单来源
    public int BillFrom;

    /**
     * Prints the IDs, quantity, main prices and totals, lists and order codes. PDNum, InPrice, the
     * tax and fee totals, Area, Prec, BodyDiyDateConfig, MallOrderid, MallOrderItemid and BillFrom
     * are left out. A null string prints as null inside the quotes, and each list prints through
     * its elements' toString.
     */
    @Override
    public String toString() {
        return "ProductAgainDetail{" +
                "BTypeID='" + BTypeID + '\'' +
                ", KTypeID='" + KTypeID + '\'' +
                ", KTypeName='" + KTypeName + '\'' +
                ", PTypeID='" + PTypeID + '\'' +
                ", PUserCode='" + PUserCode + '\'' +
                ", Qty=" + Qty +
                ", Discount=" + Discount +
                ", DiscountPrice=" + DiscountPrice +
                ", Unit=" + Unit +
                ", Price=" + Price +
                ", Total=" + Total +
                ", DisCountTotal=" + DisCountTotal +
                ", Level=" + Level +
                ", ProductName='" + ProductName + '\'' +
                ", StockName='" + StockName + '\'' +
                ", UnitName='" + UnitName + '\'' +
                ", Standard='" + Standard + '\'' +
                ", Type='" + Type + '\'' +
                ", PStatus=" + PStatus +
                ", PTypePriceList=" + PTypePriceList +
                ", PTypeUnitList=" + PTypeUnitList +
                ", PTypeKPriceList=" + PTypeKPriceList +
                ", HistoryPriceList=" + HistoryPriceList +
                ", CustomPriceList=" + CustomPriceList +
                ", CostMode=" + CostMode +
                ", GoodsOrderID=" + GoodsOrderID +
                ", BlockNo='" + BlockNo + '\'' +
                ", ProDate='" + ProDate + '\'' +
                ", GoodSno=" + GoodSno +
                ", UsefulEndDate='" + UsefulEndDate + '\'' +
                ", UsefulLifeDay=" + UsefulLifeDay +
                ", GoodPrice=" + GoodPrice +
                ", Reamrk='" + Reamrk + '\'' +
                ", PJobManCode=" + PJobManCode +
                ", GoodsBatchID='" + GoodsBatchID + '\'' +
                ", STypeID='" + STypeID + '\'' +
                ", OrderCode=" + OrderCode +
                ", OrderDlyCode=" + OrderDlyCode +
                ", SNManCode=" + SNManCode +
                ", SNDataList=" + SNDataList +
                ", PTypeDefList=" + PTypeDefList +
                ", ImageList=" + ImageList +
                ", DDVchCode=" + DDVchCode +
                ", DDOrderCode=" + DDOrderCode +
                ", DDVchType=" + DDVchType +
                ", PPFullName='" + PPFullName + '\'' +
                '}';
    }
}
