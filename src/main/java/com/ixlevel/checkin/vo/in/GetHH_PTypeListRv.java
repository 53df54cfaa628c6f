/*
 * BaseListRV of PType that also carries an int Counts, a PriceTypeEntity list and an int
 * CostingAuth.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.entity.hh.PriceTypeEntity;

import java.util.List;

public class GetHH_PTypeListRv extends BaseListRV<PType> {

    // 1  商品名称格式维护启用  0 不需要
    public int Counts;

    //价格类型
    public List<PriceTypeEntity> PriceTypeList;

    public int CostingAuth;
}
