package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * @desc 商品在途库存
 */
public class GetCMGoodsStockIN extends BaseIN {

    /**
     * 单据类型
     * 34：单据商品录入
     */
    public int VchType;

    /**
     * 计量单位ID
     */
    public int UnitID;

    /**
     * 商品类别ID
     */
    public String PTypeID;

    /**
     * 日期
     * 格式：yyyy-MM-dd
     */
    public String BillDate;

    /**
     * 仓库类别ID
     */
    public String KTypeID;

    /**
     * 往来单位类别ID
     */
    public String BTypeID;
}
