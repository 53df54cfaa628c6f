package com.ixlevel.checkin.entity.hh;

public class GiftDetailEntity {

    //单据类型
    public int VchType;

	//字号

    public int VchCode;

	//编号

    public  String  Number;

	//日期

    public  String  Date;

	//对方单位ID


    public  String  BTypeID;

	//经手人编码


    public  String  ETypeID;

	//商品编码

    public String  PTypeID;

	//数量

    public  double  Qty;

	//成本单价

    public  double  CostPrice;

	//金额

    public  double  Total;

	//商品简拼码


    public  String  PUserCode;

	//对方单位


    public  String  BFullName;

	//经手人


    public  String  EFullName;

	//商品名


    public  String  PFullName;
}
