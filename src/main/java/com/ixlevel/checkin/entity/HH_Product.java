/*
 * Holds one product as loaded, with its price, unit, stock and history lists, plus editing state:
 * the selected price and unit indexes, quantity, and unit price and totals as BigDecimal.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.hh.CustomPrice;
import com.ixlevel.checkin.entity.hh.HistoryPrice;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class HH_Product  implements Serializable {

    public String PTypeID; //商品编号
    public String PFullName;//商品名称
    public int Level;//商品深度
    public int PSonNum;//商品下级商品数量
    public String Standard; // 规格
    public String Unit;
    public int UnitID;
    public String Type;
    public int CostMode;     //商品计价方式
    public int PStatus;    //商品状态 == =1，在用;2，停用;3，在建;4，废弃;5，新建;6，归档;7，完成(默认：在用

    public int RState;//商品状态 == = 1撤消，2开启，3编辑中，4审核中，5库存分配（默认：撤销）
    public int priceTypeCount; //商品列表价格类型数量
    public String priceName; //商品列表上品类所选价格类型
    public int GoodsOrder; //商品所选价格类型
    public String JobNumber;//批号
    public String OutFactoryDate; //出厂日期
    public String UsefulEndDate; //有效期
    public double Discount; //折扣
    /**
     * Starts at -1 rather than 0, so a product whose stock was never filled in can be told apart
     * from one with zero stock.
     */
    public double StockQty=-1; //库存
    public int KCount; //仓价数量

    public String KTypeID;
    public String KTypeName; //   仓库 ==仓库名称
    /**
     * These lists have no initializer and stay null until assigned, unlike product_Price and
     * stocks_Price below, which start empty.
     */
    public List<HH_PriceType> PriceTypeList;  // 价格类型集合.输出参数
    public List<PTypeKPrice> PTypeKPriceList;
    public List<PTypePrice> PTypePriceList;
    public List<PTypeUnit> PTypeUnitList;
    public List<HistoryPrice> HistoryPriceList;
    public List<CustomPrice> CustomPriceList;


    public int selectIndex; // 用于记录 下拉框当前选择第几个

    public boolean isRequst = true;//针对库存是否已经请求过
    //改变此对象用于改变当前界面其他的数据

    public boolean IsCategory;
    public List<PTypePrice> product_Price = new ArrayList<>();
    public List<PTypeKPrice> stocks_Price = new ArrayList<>();
    /**
     * Quantity starts at exactly 1. UnitPrice, DisCountTotal and TotalPrice stay null until set,
     * so arithmetic on them before assignment throws NullPointerException.
     */
    public BigDecimal count = new BigDecimal(1);

    public BigDecimal UnitPrice;
    public BigDecimal DisCountTotal;
    public BigDecimal TotalPrice;
    public boolean isSeleted;
    public boolean selected;

    public boolean isReferPrice = true; // 是否参照商品价格类型
    public boolean isSelectStock;

    public int unitIndex;

}
