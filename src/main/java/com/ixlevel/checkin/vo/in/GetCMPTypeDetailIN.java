package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * @desc 商品详情 请求
 */
public class GetCMPTypeDetailIN extends BaseIN {

    /**
     * 商品类别ID
     */
    public String PTypeID;

}
