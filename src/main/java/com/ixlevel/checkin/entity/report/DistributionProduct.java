package com.ixlevel.checkin.entity.report;

import java.util.List;

/**
 * 描述：商品铺货情况对象
 */
public class DistributionProduct {
    public int ProductID;//商品ID
    public String ProductName;//商品名称
    /**
     * The counts are sent separately, so they may not match the size of the lists below.
     */
    public int DistributionStoreDataCount;//已铺货门店数量
    //    DistributionStoreData	DistributionStore[]	门店铺货情况信息（已铺货）
    public List<DistributionStore> DistributionStoreData;
    //UnDistributionStoreData	DistributionStore[]	门店铺货情况信息（未铺货）
    public List<DistributionStore> UnDistributionStoreData;
    public int UnDistributionStoreDataCount;//未铺货门店数量
}
