package com.ixlevel.checkin.entity.hh;

/**
 * 描述：condition=1（选择串码单）返回值选择的单对象
 */
public class SerialOrderInfo {

    // VchCode	int	序号
    public int VchCode;
    // VName	string	名称
    public String VName;
    // Date	string	日期
    public String Date;
    // Number	string	单号
    public String Number;
    // BTypeID	string	客户ID
    public String BTypeID;
    // BFullName	string	客户
    public String BFullName;
    // ETypeID	string	业务员ID
    public String ETypeID;
    // EFullName	string	业务员
    public String EFullName;
    // KTypeID	string	调出库房ID
    public String KTypeID;
    // KFullName	string	库房
    public String KFullName;
    // PTypeID	string	商品ID
    public String PTypeID;
    // PFullName	string	商品
    public String PFullName;
    // VchType	int
    public int VchType;
    // SnNo	string	串号
    public String SnNo;

    //检查状态(无法调拨)    0-串号已被调拨,  1-串号存在但未在调出库房中
    public int State;
}
