package com.ixlevel.checkin.entity.hh;

/**
 * 描述：HH商品详情
 */
public class StockOrderDetail {
    // PFullName	string	商品名称
    public String PFullName;
    /**
     * These voucher fields come with each detail row so a row can be matched back to its document.
     */
    public String VChTypeName;
    public int VChCode;
    public int VChType;
    /**
     * RedWord is kept as a string, so callers compare text and never a boolean.
     */
    public String RedWord;
    // Date	string	日期
    public String Date;
    // Number	string	编号
    public String Number;
    // InStock	double	入库数量
    public double InStock;
    // OutStock	double	出库数量
    public double OutStock;
    // CostingAuth	int	是否具有查看单据价格权限
    public int CostingAuth;
    // Price	double	单价
    public double Price;
}
