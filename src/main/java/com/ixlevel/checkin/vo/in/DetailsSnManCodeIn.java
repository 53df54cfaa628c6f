/*
 * List request for the serial or batch numbers of one product in one warehouse. The bill is given
 * by VchCode and VchType, and the request also carries a row selector and a State value.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class DetailsSnManCodeIn extends BaseListIN {
    /**
     * 仓库ID
     */
    public String KTypeID;

    /**
     * 要获取序列号的商品ID(若查看的是批号，PTypeID传null)
     */
    public String PTypeID;

    /**
     * 几行 0：第一行 是第一行返回已开单序列号 1：第二行 是第二行返回序列号总集
     */
    public int DlyOrder;

    /**
     * 单据主键
     */
    public int VchCode;

    /**
     * 单据类型(暂时只做订单)
     */
    public int VchType;


    public int State;

}
