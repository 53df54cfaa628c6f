package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 功　　能：获取商品字段值设置
 */

public class GetProductFieldSettingIn extends BaseIN {
    //商品ID
    public int ProductID;
}
