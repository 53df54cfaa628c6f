package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class FXGetStockDetailIn extends BaseListIN {

    /**
     * 开始时间 必传
     */
    public String BeginDate;
    /**
     * 结束时间 必传
     */
    public String EnnDate;

    /**
     * 商品类别 必传
     */
    public String PTypeID;

    /**
     * 仓库类别 必传
     */
    public String KTypeID;
}
