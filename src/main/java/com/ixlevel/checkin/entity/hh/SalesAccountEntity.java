/*
 * Holds one row of a sales account listing: date, document type, ID and number, product ID, code
 * and name, quantity, total, average price and unit, plus staff, partner and department IDs and
 * display extras. VchCode is a String here, while the other models here keep it as an int, so
 * moving values between them needs a conversion.
 */
package com.ixlevel.checkin.entity.hh;

public class SalesAccountEntity {
    /**
     * 单据日期
     */
    public String Date;
    /**
     * 单据类型
     */
    public int VchType;
    /**
     * 单据内码
     */
    public String VchCode;

    /**
     *退 3 或 w
     */
    public String RedWord;
    /**
     * 单据类型名
     */
    public String Vname;
    /**
     * 单号
     */
    public String Number;
    /**
     * 物料内码 "00388"
     */
    public String PTypeID;
    /**
     * 物料编号 "1018772"
     */
    public String PUserCode;
    /**
     * 物料名称
     */
    public String PFullName;
    /**
     * 数量 "1.00"
     */
    public double Qty;

    //价税合计
    public double Total;

    //平均单价
    public double Price;

   //单位
    public String UnitName;
    public String EName;
    public String BTypeID;
    public String DTypeID;
    public String ETypeID;
    public String FZUnit;
    /**
     * Text, unlike Qty, so a caller parses it before any arithmetic.
     */
    public String SCDQty;
    /**
     * Kept as text for the row's display, and not interpreted in this class.
     */
    public String RowFontColor;
}
