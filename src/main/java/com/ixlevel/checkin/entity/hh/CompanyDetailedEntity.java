/*
 * Detail ledger line for a trading unit, holding the document code, number, date, type and its
 * name, increase, decrease and balance.
 */
package com.ixlevel.checkin.entity.hh;

import com.google.gson.annotations.SerializedName;

public class CompanyDetailedEntity {


    //字号

    public int VchCode;

    //编号

    public String Number;

    //单据日期

    public String Date;

    //类型

    public int Vchtype;

    //增加

    public double Increase;

    //减少

    public double Reduce;

    //余额

    public double Income;

    //单据类别字体颜色

    public  String RowFontColor;

    /**
     * Gson maps the JSON key "Btypeid" to this field, so the payload's casing differs from the
     * Java name.
     */
    @SerializedName("Btypeid")
    public String BTypeID;

    //类型:名称

    public String VchtypeName;

}
