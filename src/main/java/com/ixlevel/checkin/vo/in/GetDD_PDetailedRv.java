package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.DDPTypeDetail;

/**
 * 道道商品列表
 */
public class GetDD_PDetailedRv extends BaseListRV<DDPTypeDetail> {

    //当前用户是否有查价权限，如果有，就是1，没有就是0
    public int TotalCheckAuth;

    //填写开铺日期的提前提醒天数，如果为0就无视该天数
    public int AlertDay;
}
