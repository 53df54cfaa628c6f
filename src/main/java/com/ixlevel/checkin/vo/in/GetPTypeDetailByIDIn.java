package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Description: 根据商品编号获取商品(仅用于加载上次选择过的商品)
 */
public class GetPTypeDetailByIDIn extends BaseIN {
    /**
     * 商品id
     */
    public String PID;
    /**
     * 商品id
     */
    public String PTypeID;
}
