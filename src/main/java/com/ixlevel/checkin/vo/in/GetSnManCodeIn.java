package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * Type and BatchType are ints, so an unset value is 0, which none of the listed document types
 * uses.
 */
public class GetSnManCodeIn extends BaseListIN {
    public int Type;//若是盘点单 SnManCode 盘点单单据id
    public String GoodsBatchID;//盘点批次id
    public String Snno;//SN码
    public String KTypeID;//仓库id
    public String PTypeID;//商品id

    /// <summary>
    /// 单据ID
    /// </summary>
    public int GoodsOrderID;



/// 操作清单里序列号列表，实际就是GetSKUOrderDetail查询时的Type
/// <summary>
/// 单据类型,与 单据模型 保持一致
                
                                /// 采购入库=2;
                                /// 采购退货=13;
                                /// 销售出库=3;
                                /// 销售退货=14;
        
                                /// 入库=15;
                                /// 出库=16;
        
                                /// 报损=4;
                                /// 经营拨出=5;
                                /// 经营拨入=6;
                                /// 其他拨出=20;
                                /// 其他拨入=21;
        
                                /// 盘点单=9;
                                /// 等于期初值的盘点单=31;
        
        /// 分装单=22;
        
        /// 拆装单=38;
        /// </summary>
    public int BatchType;//SnManCode 的批次里序列号列表查询时，盘点单id
}
