package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.SalesChance;
import com.ixlevel.checkin.entity.SalesChanceAmountSum;

import java.util.ArrayList;

/**
 * 功　　能：销售机会列表
 */

public class GetSalesChanceListRV extends BaseListRV<SalesChance> {
    //销售机会总金额
    public double TotalAmount;
    //各状态销售机会金额汇总
    public ArrayList<SalesChanceAmountSum> SalesChanceAmountSumList;



}
