package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

/**
 * 描述：分享单据
 */
public class ShareBillRv extends BaseReturnValue{
    // CompanyInfo	string	分享显示的公司信息
    public String CompanyInfo;
    // ShareAddress	string	分享地址
    public String ShareAddress;
    //订单号
    public String BillCode;
}
