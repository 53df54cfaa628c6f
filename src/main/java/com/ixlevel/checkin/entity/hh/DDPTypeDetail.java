/*
 * Serializable line item of a document. It holds the product's ID, name, code, standard and type,
 * unit, price, discount, tax, tax price and totals, dates, batch, job and block numbers,
 * warehouse, and links to the mall order and the source document. Attached lists carry the
 * product's units, price lists, warehouse prices, custom and historical prices, defined values,
 * images and per-line custom field configs.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;

import java.io.Serializable;
import java.util.List;

/**
 * 单据商品详情
 */

public class DDPTypeDetail implements Serializable {


    public String PTypeID;


    public String PFullName;


    public String PUserCode;


    public double Price;


    public double Discount;


    public String Uname;


    public int Unit;


    public double Tax_Total;


    public String Type;


    public double Tax;


    public double GoodPrice;


    public String ProDate;


    public String UsefulEndDate;


    public String VchMemo;


    public String KTypeName;


    public String KTypeID;


    public int MallOrderItemid;


    public int MallOrderid;


    public int DDVchCode;


    public int DDVchType;


    public double TaxPrice;


    public double TaxTotal;


    public int DDOrderCode;


    public String JobNumber;


    public double SurplusQty;


    public String BlockNo;


    public int GoodSno;


    public int PStatus;

    public int SNManCode;
    public int PJobManCode;
    public int UsefulLifeDay;
    public String GoodsBatchID;
    public int GoodsOrderID;
    public double Qty;
    public String OutFactoryDate;
    /**
     * Units the product can be entered in, each with its own conversion data.
     */
    public List<PTypeUnit> PTypeUnitList;
    public List<PTypePrice> PTypePriceList;
    public List<PTypeKPrice> PTypeKPriceList;
    /**
     * Custom prices, each keyed by an integer UCode.
     */
    public List<CustomPrice> CustomPriceList;
    /**
     * Past prices for the product with date, unit, quantity and a per-entry isChecked flag.
     */
    public List<HistoryPrice> HistoryPriceList;
    public List<PTypeDefValue> PTypeDefList;
    /**
     * Product images attached to this line.
     */
    public List<PTypeImageModel> ImageList;
    public String Standard;

    //来源
    public int BillFrom;

    //成本模式
    public int CostMode;
    public String Area;

    //单据明细自定义字段
    public List<CustomConfigEntity> BodyDiyDateConfig;

}
