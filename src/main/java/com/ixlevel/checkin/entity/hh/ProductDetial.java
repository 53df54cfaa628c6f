/*
 * Holds one product line while a document is being entered: product text and unit, warehouse,
 * prices, quantity and rate, status, discount and tax values, serial numbers, source-document and
 * order links, mall order IDs, batch dates and body custom fields. Exactly three fields have
 * initializers (Discount 1, OrderCode 0 and MallOrderid 0), and none is computed from another.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;
import java.util.List;

public class ProductDetial implements Serializable {
    public String PTypeID;
    public String PUserCode;
    public String Type;
    public String Comment;
    public String BarCode;
    public String ProductName;
    public String Standard;
    public String UnitName;
    public String KTypeID;
    public int CostMode;
    public String JobNumber;
    public double Price;
    public double RetailPrice;
    public double Qty;
    /**
     * Unit is an int code, stored apart from the UnitName text.
     */
    public int Unit;
    public double URate;
    /**
     * 商品状态
     */
    public int PStatus;
    public double GoodPrice;
    public int GoodsOrderID;
    public int GoodsOrder;
    public double DiscountPrice;
    /**
     * 最新价(0),平均价(1),最高价(2),最低价(4),固定价(5)=,销售价格(6),标准价格(7)-不等于0时,是
     */
    public int Level;
    /**
     * Stored, not computed: nothing here recalculates Total when Qty or Price change.
     */
    public double Total;
    /**
     * Starting at 1 means a line whose discount is never set keeps a ratio of 1. DisCountTotal
     * still starts at 0 and is not derived from it.
     */
    public double Discount = 1;
    public double DisCountTotal;
    /**
     * Starts null, so a line without serial numbers has no list.
     */
    public List<SNData> SNDataList;
    public String BTypeID;
    public double TaxTotal;
    public double Tax;
    public double TaxPrice;
    /**
     *  总差多少项,关联销售单
     */
    public double SurplusQty;
    /**
     * These three ints form a set. SalesOrderDetail declares the same three names and types, so
     * values copy across one to one.
     */
    public int DDVchType;
    public int DDVchCode;
    public int DDOrderCode;
    public int CostingAuth;
    /**
     * 1.传递 0单据 1.1打单 2.2 三期拆单和组合单
     */
    public int BillFrom;
    public List<CustomConfigEntity> BodyDiyDateConfig;
    /**
     * 价格* 数量 的金额,含税
     */
    public double FeeTotal;
    /**
     * 数量 * 单价
     */
    public double InTotal;
    /**
     * 函数定义的规则生成-解决连续输入时,扫码编码的前后顺序的问题
     */
    public double InPrice;

    /**
     * A string ID, independent of KTypeID.
     */
    public String STypeID;  //仓库ID

    /**销售金额*/
    public double Tax_Total;

    public String GoodsBatchID; //商品批次
    public String OutFactoryDate; //商品出厂日期
    public String UsefulEndDate; //商品有效日期
    public String AssistUnitName; //辅助单位名称

    /**
     * The explicit 0 equals the Java default. OrderVchType and OrderDlyCode have no initializer
     * and also start at 0.
     */
    public int OrderCode=0;     //订货单内码--若整单关联订货，则单据各行均会存在一个相同值。
    public int OrderVchType;   //FVchType=255：明细关联订单。//FVchType=254：整单关联订单。
    public int OrderDlyCode;   //订货单整单关联时：填0； 明细关联时：订货单的行号；

    /**
     * MallOrderid and MallOrderItemid are ints that match SalesOrderDetail's fields of the same
     * names.
     */
    public int MallOrderid=0;    //商城零售订单关联时，记录订单id。
    public int MallOrderItemid; //商城零售订单关联时，记录订单行id。

    /**
     * 拼接打印内容的单位自动放入
     */
    public String assNum;
}
