/*
 * Serializable PType detail return value that bundles scalar attributes with lists of custom-field
 * values, units, custom and historical prices, price types, stock and price-tier prices, and
 * images. Only stocks_Price and product_Price start as empty lists. Every other list field is null
 * until it is filled, so readers must null-check them.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.HH_PriceType;
import com.ixlevel.checkin.entity.PTypeDefValue;
import com.ixlevel.checkin.entity.PTypeKPrice;
import com.ixlevel.checkin.entity.PTypePrice;
import com.ixlevel.checkin.entity.PTypeUnit;
import com.ixlevel.checkin.entity.hh.CustomPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;
import com.ixlevel.checkin.entity.hh.PTypeImageModel;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives the serialization ID from the class shape, and
 * adding or removing a field changes that ID.
 */
public class GetPTypeDetailRv extends BaseReturnValue implements Serializable {
    public String PTypeID;
    public String PFullName;
    public String PComment;
    public int Level;
    public String PUserCode;
    public String BarCode;
    public double DefaultTax;
    //规格
    public String Standard;
    //型号
    public String Type;
    //保质期
    public int UsefulLifeDay;
    //产地
    public String Area;

    /**
     * Lists from here on default to null, unlike the two initialised price lists below.
     */
    public List<PTypeDefValue> PTypeDefList;

    public List<PTypeUnit> PTypeUnitList;

    public List<CustomPrice> CustomPriceList;

    public List<HistoryPrice> HistoryPriceList;

    public List<HH_PriceType> PriceTypeList;

    public int PTypeType;
    //库存价格
    public List<PTypeKPrice> stocks_Price = new ArrayList<>();
    //商品档价格
    public List<PTypePrice> product_Price = new ArrayList<>();
    //商品的多价格档价格
    public List<PTypeKPrice> PTypeKPriceList;
    //商品的商品档上的价格
    public List<PTypePrice> PTypePriceList;
    //产品图片
    public List<PTypeImageModel> ImageList;

    //是否支持图片
    public int UploadSmall;

    /**
     * PPTypeID and PPFullName form an ID and name pair held apart from PTypeID and PFullName.
     */
    public String PPTypeID;

    public String PPFullName;

}
