package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 功　　能：库存查询
 */

public class GetStockDetailIn extends BaseListIN {
    /**
     * Left unset, VchType is 0. The date fields are optional strings: null means the whole history
     * up to now.
     */
    public int VChType;//	int	单据类型,与单据模型保持一致
    public String PTypeID;//string单品在这里是商品Id，默认不传递还是全
    public String KTypeID;//String仓库Id
    public String BeginDate;//String开始时间，默认不传，取历史所有
    public String  EndDate;//	String截止时间，默认不传，取当前
}
