package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CustomTypeValue;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * One line of a sales-volume document, with the same shape as FmcgOrderDetail but without the
 * selection index.
 */
public class FmcgSaleAmountDetails implements Serializable {
    /**
     * 销售单详情
     * ID(int): FmcgOrderDetail表的ID
CompanyID(int):
FmcgOrderID(int): FmcgOrder表的ID
ProductID(int): 商品ID
StoreID(int): 店门ID
StoreName(msg_datatype.String):门店名称
ProductName(msg_datatype.String): 商品名称
Qty(int): 数量
UnitPrice(msg_datatype.Decimal): 单价
TotalPrice(msg_datatype.Decimal): 总价
Unit(msg_datatype.String): 单位
Prices(List<CustomTypeValue>): 价格类型
PriceName(msg_datatype.String):选择了的价格类型名称
     */
    private static final long serialVersionUID = 1L;
    public int ID;//订货明细ID

    public int StoreID;//制单门店

    public String StoreName;//制单门店名称

    public int ProductID;//商品ID

    public String ProductName;//商品名称

    public int Qty;//数量

    public int FmcgOrderID;//辅销订货ID

    public int CompanyID;//公司ID

    /**
     * Prices are kept in BigDecimal so they stay exact.
     */
    public BigDecimal UnitPrice;//单价

    public BigDecimal TotalPrice;//总价

    public String Unit;//单位
    //价格-没有赋1
    public ArrayList<CustomTypeValue> Prices; //价格类型

    public String PriceName;//选择的价格类型


}
