package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.DistributionProduct;

import java.util.List;

/**
 * 获取门店铺货分析
 */
public class GetStoreProductDistributionAnalysisRV  extends BaseReturnValue {
    /**
     * 所选区域覆盖门店数
     */
    public int StoreCount;
    /**
     * 门店分布动销数
     */
    public int DistributionStoreCount;
    /**
     * 商品分布明细数据
     */
    public List<DistributionProduct> DistributionProductDetailData;
}
