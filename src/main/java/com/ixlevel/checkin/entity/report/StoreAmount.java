/*
 * Groups store results as public fields: store groups, store scales, a BaseListRV wrapper of sales
 * rows, a zone tree and custom filter fields.
 */
package com.ixlevel.checkin.entity.report;

import com.ixlevel.checkin.vo.in.BaseListRV;

import java.util.List;

//获取门店大区 以及渠道 等信息
public class StoreAmount {

    public List<StoreSalesBaseData>  StoreGroupList ;          //获取门店组

    public List<StoreSalesBaseData>  StoreScacleList ;          //获取门店规模

    public BaseListRV<StoreSalesBaseData>  StoreSalesList ;          //获取门店商店

    public  List<StoreZoneTree>  StoreZoneList ;                     //获取门店树形大区 以及渠道的树形结构

    public List<StoreCustomFieldRadios> StoreCustomFieldList ;  //获取门店 自定义筛选条件

}
