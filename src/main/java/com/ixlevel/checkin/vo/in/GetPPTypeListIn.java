package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Description: 商品的父级列表Input
 */
public class GetPPTypeListIn extends BaseListIN {
    /**
     * 	父级编号
     */
    public String ParID;
    /**
     * 输入框输入的商品名称
     */
    public String FilterName;
}
