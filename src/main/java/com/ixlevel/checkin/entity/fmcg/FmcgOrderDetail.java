package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CustomTypeValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * describe: 辅销订货
 */
public class FmcgOrderDetail implements Serializable{
    /**
     * One order line. TotalPrice is carried as a value in its own right and is not computed here,
     * for example 3 × 2.50 gives 7.50.
     */
    private static final long serialVersionUID = 9209249311068557933L;
    public int ID;//订货明细ID
    public int StoreID;//制单门店
    public String StoreName;//制单门店名称
    public int ProductID;//商品ID
    public String ProductName;//商品名称
    public int Qty;//数量
    public int FmcgOrderID;//辅销订货ID
    public int CompanyID;//公司ID
    public BigDecimal UnitPrice;//单价
    public BigDecimal TotalPrice;//总价
    public String Unit;//单位
    //价格-没有赋1
    public ArrayList<CustomTypeValue> Prices; //价格类型
    public String PriceName;//选择的价格类型
    /**
     * selectIndex points into Prices and only makes sense while that list keeps its order.
     */
    public int selectIndex;//选中的价格类型下标
}
