/*
 * Request describing one product line for a unit price and stock quantity lookup: company and
 * price system IDs, product and specification IDs, the warehouse and the outgoing warehouse, batch
 * number with production and expiry dates, and cost prices. All members are public fields with no
 * logic. The date fields are plain strings, and numeric fields stay 0 when not set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetPTypeUnitPriceInfoAndGoodStockQtyIN extends BaseIN {
    /**
     * 公司ID
     */
    public String BID;
    /**
     * 公司类型
     */
    public int CID;
    /**
     * 单据类型
     */
    public int BillType;
    /**
     * 价格体系
     */
    public String BTypeID;
    /**
     * 商品ID
     */
    public String PID;
    /**
     * 商户编号
     */
    public String SID;
    /**
     * PTypeID
     */
    public String PTypeID;
    /**
     * 仓库Id
     */
    public String KID;
    /**
     * 规格Id
     */
    public String STypeID;
    /**
     * 扩展属
     */
    public String KTypeID;
    /**
     * 批号
     */
    public String GoodsNumber;
    /**
     * 生产日期
     */
    public String ProduceDate;
    /**
     * 有效期
     */
    public String Validdate;

    /**
     * 仓库Id  发货仓库
     */
    public String OutKID;

    /**
     * 商品最终进货价
     */
    public double GoodsCostPrice;

    /**
     * 扩展（发货仓库ID可扩展为其它归属ID）
     */
    public String OutKTypeID;

    /**
     * 商品序列批号
     */
    public int GoodsOrder;
    public int CargoID;
    /**
     * 商品进货价格
     */
    public double CostPrice;
}
