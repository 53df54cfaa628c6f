/*
 * Paged list result of BusinessProcessEntity rows inherited from BaseListRV, plus a sum and two
 * integer flags.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.vo.in.BaseListRV;

/**
 * 购销跟踪列表
 */

public class BusinessProcessRv extends BaseListRV<BusinessProcessEntity> {


    /**
     * 最后一页的合计
     */
    public double SumTotal;

    public int PriceCheckAuth;

    public int Summarizing;

}
