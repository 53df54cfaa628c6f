/*
 * Result of the store ranking: one StoreAmount for sales amount and one for sales volume.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.report.StoreAmount;

public class GetStoreVolumeRv extends BaseReturnValue {
   public StoreAmount StoreAmountList;    //门店销售额
   public StoreAmount StoreVolumeList;    //门店销量
}
