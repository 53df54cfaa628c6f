package com.ixlevel.checkin.entity.hh;

public class EmployeeAccount {


    //科目ID
    public String ATypeID;

    //日期

    public String Date;

    //单据编码

    public String Number;

    //科目

    public String ATypeName;

    //金额

    public double Total;

    //摘要

    public String Comment;

    //对方单位

    public String BFullName;


    //类型

    public String VchTypeName;

    //类型

    public int VchType;

    //字号

    public int VchCode;

    //对方单位ID

    public String BTypeID;


    /**
     * Red-entry (reversal) marker.
     */
    public String RedWord;
    //单据类别字体颜色
    public String RowFontColor;

}
