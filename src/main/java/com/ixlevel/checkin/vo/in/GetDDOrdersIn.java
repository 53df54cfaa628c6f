package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetDDOrdersIn extends BaseListIN {

    // 单据类别
    public  int VchType;
    // 状态 9最新 8今日创建 7所有 6草稿 5生效 4待审批 3已审批 2已驳回 1未开始 0进行中 -1 已完成
    public int Status;
    public String BeginDate;
    public String EndDate;
    public String BTypeID;
    public String ETypeID;
    public String KTypeID;
    public String PTypeID;
    public String DTypeID;
    public String Number;


}
