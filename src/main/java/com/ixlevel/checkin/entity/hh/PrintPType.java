package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * Product row for printing; every amount is a preformatted string. For accessory lines, PTypeID
 * and PUserCode carry the sort number instead of the usual values.
 */
public class PrintPType implements Serializable {
    public String Area;//区域
    public String AssistUnitName;//辅助单位
    public String BarCode;//条码
    public String Discount;//商品折后率
    public String DiscountPrice;//商品折后价
    public String DiscountTotal;//商品折后额
    public String JobNumber;//编号位
    public int PStatus;//商品状态：赠送
    public String PTypeID;//打印商品FULLName //配件时候是排序编号
    public String PTypeName;//商品父名称
    public String PUserCode;//商品编码 //配件是排序编号
    public String Price;//单价
    public String Qty;//数量 本次出库
    public String RecPrice;//成本
    public String Remarks;//多单位备注
    public String Standard;//规格
    public String Type;//型号
    public String Uname;//自编码
    public String UsefulLifeDay;//保质期
    public String stockQty;//当前库存
    public String PBaseEntryCode;//必显
    public String KTypeName;//仓库名称
}
