/*
 * Request body for creating a store, sending the Store with its custom field values, customer
 * type, newly uploaded photo keys and existing photo IDs.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 创建门店
 */

public class CreateStoreIN extends BaseIN {
    public double SpaceUsage;
    public Store Store;//门店
    public List<StoreCustomFieldValue> Values;//自定义字段参数列表
    public List<String> Keys;//TokenKey列表
    public ArrayList<Integer> CommonPhotoIDs;//图片ID列表
    public String BTypeID;//客户类型ID
    public List<PhotoKey> PhotoKeys;

}
