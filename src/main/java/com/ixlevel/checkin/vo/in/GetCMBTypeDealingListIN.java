package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * @desc 往来单位往来 请求
 */
public class GetCMBTypeDealingListIN extends BaseListIN {

    /**
     * 开始时间
     */
    public String BeginDate;

    /**
     * 结束时间
     */
    public String EndDate;

    /**
     * 0:全部,1:只显示期初往来金额不为0的数据
     * 参见CMBTypeDealingFilter
     */
    public int Filter;

    /**
     *
     * 考虑到分页不能对往来汇总做拆分,所以做此操作
     * 0:汇总,1:分页
     */
    public int IsLine;

    /**
     * 往来单位类别ID
     */
    public String BTypeID;
}
