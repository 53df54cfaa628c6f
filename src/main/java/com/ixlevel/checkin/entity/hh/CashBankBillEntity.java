package com.ixlevel.checkin.entity.hh;

public class CashBankBillEntity {

    //对方单位ID

    public  String BTypeID;

    //对方单位

    public  String Comment;

    //编号

    public  String Number;

    //类型

    public   String VName;

    //单据日期

    public  String Date;

    //增加

    public  double Increase;

    //减少

    public  double Reduce;


    //合计

    public  double Total;

    //制单人编码

    public String  ETypeID;


    //单据类别字体颜色

    public  String RowFontColor;

    /**
     * Document type code.
     */
    public int VchType;

    /**
     * Kept as a String here, while other entities store the document code as an int.
     */
    public  String VchCode;



}
