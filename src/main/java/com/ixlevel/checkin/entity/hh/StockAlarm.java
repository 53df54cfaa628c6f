package com.ixlevel.checkin.entity.hh;

/**
 * 描述：HH获取库存预警信息
 */
public class StockAlarm {
    // PTypeID	string	商品ID
    public String PTypeID;
    // PUserCode	string	商品编号
    public String PUserCode;
    // PFullName	string	商品名称
    public String PFullName;
    // WarnUp	double	警戒数上限（如果为-1则上限无限）
    public double WarnUp;
    // WarnDown	double	警戒数下限
    public double WarnDown;
    // Qty	double	库存数量
    public double Qty;
    // KTypeID	string	库房ID
    public String KTypeID;
    // KFullName	string	库房名称
    public String KFullName;
    // ToDate	string	过期日期
    public String ToDate;
    //出厂日期
    public String OutFactoryDate;
}
