package com.ixlevel.checkin.entity.hh;

public class CashBankEntity {

    //科目名称


    public String  Name;

    //科目ID

    public String ATypeID;

    //结零

    public  double  TTL00;

    //三期天合计

    public double TTL;

    //合计

    public double AllTotal;

    //科目级次

    public int RowLevel;

    //子科目数

    public int ASonNum;

    //当前科目总金额

    public double Total;
}
