package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * @desc 往来单位往来明细 请求
 */
public class GetCMBTypeDealingDetailListIN extends BaseListIN {

    /**
     * 开始时间
     */
    public String BeginDate;

    /**
     * 结束时间
     */
    public String EndDate;

    /**
     * 往来单位类别ID
     */
    public String BTypeID;
}
