package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * Description: 商品的父级列表Input
 */
public class GetParPTypeListIn extends BaseIN {
    /**
     * 父级编号
     */
    public String ParID;
    /**
     * 输入框输入的商品名称
     */
    public String FilterName;
    /**
     * 是否只显示停用商品
     * -1：所有
     * 0：停用
     * 1：非停用
     */
    public int IsStop;
}
