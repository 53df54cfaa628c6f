package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * @desc 往来 对应商品的 历史均价 请求
 */
public class GetCMHistoryPriceListIN extends BaseIN {

    /**
     * 计量单位ID
     */
    public int UnitID;

    /**
     * 商品类别ID
     */
    public String PTypeID;

    /**
     * 往来单位类别ID
     */
    public String BTypeID;

    /**
     * 单据类型
     * 34：单据商品录入
     */
    public int VchType;
}
