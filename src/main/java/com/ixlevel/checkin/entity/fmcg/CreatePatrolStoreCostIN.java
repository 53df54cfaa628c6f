/*
 * Request body for recording a patrol-store expense, carrying the amount, title, description,
 * custom fields, new photo keys and IDs of already stored photos.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIdIN;

import java.math.BigDecimal;
import java.util.List;

public class CreatePatrolStoreCostIN extends BaseIdIN {
    public int PatrolStoreID;//巡店行为ID
    public int PatrolStoreItemID;//门店项目ID
    public int StoreID;//门店ID
    public String Title;//标题
    public String Description;//描述
    /**
     * BigDecimal keeps the money amount exact, unlike a double.
     */
    public BigDecimal Cost;//费用金额
    public List<PatrolStoreItemCustomFieldValue> Values;//自定义字段
    public List<String> Keys;//图片Key
    public List<PhotoKey> PhotoKeys;//图片参数组合实体
    public List<Integer> CommonPhotoIDs;//已有图片ID列表
    
    public double SpaceUsage;
    


}
