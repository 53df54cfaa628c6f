/*
 * An edit request for a patrol-store cost entry, taking its record ID from BaseIdIN. Cost is a
 * double, custom fields come as added, updated (Values) and deleted-ID lists, and photos come as
 * added keys plus two delete lists. Lists that are not set are null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIdIN;

import java.util.List;

public class UpdatePatrolStoreCostIN extends BaseIdIN {
    public int PatrolStoreID;
    public int StoreID;
    public int PatrolStoreItemID;

    public double Cost;

    public String Description;

    public String Title;

    public double SpaceUsage;

    public List<String> AddedKeys;

    public List<PatrolStoreItemCustomFieldValue> AddValues;
    public List<Integer> DeleteValues;
    public List<PatrolStoreItemCustomFieldValue> Values;
    public List<PhotoKey> AddedPhotoKeys;

    // 需要删除的公共图片id列表 带key时
    public List<Integer> DeletedPhotosIDs;

    // 需要删除的数据库图片id列表
    public List<Integer> DeletedCustomPhotosIDs;
}
