package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetHandlerReturnedMoneyIn extends BaseListIN {
    public String ParID;
    //查询日期的起始日期
    public String BeginDate;
    //查询日期的结束日期
    public String EndDate;
    //-1 全部方式 0银行转账 1现金(默认)(和账户类型一个概念)
    public int FormType;
    //0 按经办人合计 1 按经办人明细 2 按类型明细
    public int SortType;
}
