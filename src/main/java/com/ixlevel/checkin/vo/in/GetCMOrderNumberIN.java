package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * @desc 单据编号 请求
 */
public class GetCMOrderNumberIN extends BaseIN {

    /**
     * 单据开单日期
     * 格式：yyyy-MM-dd
     */
    public String OrderDate;

    /**
     * 单据类型
     * 34：单据商品录入
     */
    public int VchType;


    /**
     * This field carries no comment naming its role beside the date and type.
     */
    public String OrderNumber;
}
