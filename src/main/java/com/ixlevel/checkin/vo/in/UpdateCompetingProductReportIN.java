/*
 * An edit request for a competing-product report linked to a patrol-store visit, taking its record
 * ID from BaseIdIN. Changes come as separate lists rather than one full copy. Custom field values
 * are split into added, updated (Values) and deleted-by-ID lists. Photos are split into added
 * keys, added PhotoKey objects and two delete lists. Any list that is not set stays null, not
 * empty.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIdIN;

import java.util.List;

public class UpdateCompetingProductReportIN extends BaseIdIN {
    public List<Integer> CommonPhotoIDs;

    public int PatrolStoreID;
    public int StoreID;
    public int PatrolStoreItemID;

    public String Description;

    public String Title;

    /**
     * SpaceUsage is a double, and no unit or range is enforced here.
     */
    public double SpaceUsage;

    public List<String> AddedKeys;

    /**
     * AddValues : [{"Code":"string","HeaderName":"string","HideMobile":true,"HideWeb":true,"IsParse":true,"IsRequired":true,"LimitedStyle":1,"Sort":0,"DataType":0,
     * "TypeStr":"string","CustomFieldValue":"value","ID":0,"UniqueCode":"58840e5c-8e46-4bca-9f73-1075156f0cdf","PatrolStoreItemID":0,"IntermediaryID":0,"KeyID":0,"PartitionKey":"string","RowKey":"string","Timestamp":"/Date(1484295440344+0800)/","ETag":"string"}]
     */
    public List<PatrolStoreItemCustomFieldValue> AddValues;
    /**
     * DeleteValues holds only integer IDs, while additions and updates carry whole
     * PatrolStoreItemCustomFieldValue objects.
     */
    public List<Integer> DeleteValues;
    /**
     * Values : [{"Code":"string","HeaderName":"string","HideMobile":true,"HideWeb":true,"IsParse":true,"IsRequired":true,"LimitedStyle":2,"Sort":0,"DataType":0,
     * "TypeStr":"string","CustomFieldValue":"value","ID":0,"UniqueCode":"02f7193e-2eb2-4546-9a79-46ae0224a86f","PatrolStoreItemID":0,"IntermediaryID":0,"KeyID":0,"PartitionKey":"string","RowKey":"string","Timestamp":"/Date(1484295440349+0800)/","ETag":"string"}]
     */

    public List<PatrolStoreItemCustomFieldValue> Values;
    public List<PhotoKey> AddedPhotoKeys;
    /**
     * DeletedPhotosIDs : [0]
     */
    // 需要删除的公共图片id列表
    public List<Integer> DeletedPhotosIDs;

    // 需要删除的数据库图片id列表
    public List<Integer> DeletedCustomPhotosIDs;
}
