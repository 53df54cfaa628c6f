/*
 * Carries exactly the same fields as the competing-product report edit request. These are the
 * record ID from BaseIdIN, patrol-store and store IDs, title, description, custom-field change
 * lists and photo add and delete lists. Lists that are not set stay null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIdIN;

import java.util.List;

public class UpdateProductDisplayCheckIn extends  BaseIdIN {
    public List<Integer> CommonPhotoIDs;

    public int PatrolStoreID;
    public int StoreID;
    public int PatrolStoreItemID;

    public String Description;

    public String Title;

    public double SpaceUsage;

    public List<String> AddedKeys;

    public List<PatrolStoreItemCustomFieldValue> AddValues;

    public List<Integer> DeleteValues;

    public List<PatrolStoreItemCustomFieldValue> Values;
    public List<PhotoKey> AddedPhotoKeys;

    // 需要删除的公共图片id列表 带key时使用
    public List<Integer> DeletedPhotosIDs;

    // 需要删除的数据库图片id列表
    public List<Integer> DeletedCustomPhotosIDs;
}
