/*
 * Adds order count, store count, amount, sales volume and store IDs to StoreZone for one node of
 * the zone tree.
 */
package com.ixlevel.checkin.entity.report;

import com.ixlevel.checkin.entity.StoreZone;

import java.util.List;

public class StoreZoneTree  extends StoreZone {


    public  int  OrderCount ;   //订单数量
    public  double StoreCount ;   //门店数量
    public  double   Amount ;     //金额
    public int SalesVolume ;     //销量


    public List<Integer> StoreIDs ; // 门店ID列表

}
