/*
 * Response for one patrol-store visit, holding one public object per item type alongside the
 * common return fields, named as the keys in the JSON shape in the class doc.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.entity.fmcg.CompetingProductReport;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.entity.fmcg.PatrolStoreCost;
import com.ixlevel.checkin.entity.fmcg.ProductDisplayCheck;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.io.Serializable;

/**
 * <aPI>
 * {
 * ErrNo:0,
 * ErrMsg:"",
 * Summary:"",
 * ProductDisplayCheck:{},
 * CompetingProductReport:{},
 * FmcgSaleAmount:{},
 * StoreProductDistribution:{},
 * PatrolStoreCost:{},
 * FmcgOrder:{}
 * }
 * </aPI>
 */

public class GetFixedPatrolStoreItemDetailRv extends BaseReturnValue implements Serializable {
    // ProductDisplayCheck：陈列检查
    // CompetingProductReport：竞品报告
    // FmcgSaleAmount：售价&特价
    // StoreProductDistribution：门店进销率
    // PatrolStoreCost：费用
    // FmcgOrder：下单
    public ProductDisplayCheck ProductDisplayCheck;
    /**
     * Each field shares its type's name, so within this class a bare name like FmcgOrder in an
     * expression resolves to the field, and static members of the type need its fully qualified
     * name.
     */
    public CompetingProductReport CompetingProductReport;
    public FmcgSaleAmount FmcgSaleAmount;
    public StoreProductDistribution StoreProductDistribution;
    public PatrolStoreCost PatrolStoreCost;
    public FmcgOrder FmcgOrder;
}
