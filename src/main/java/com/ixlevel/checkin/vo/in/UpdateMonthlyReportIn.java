/*
 * An edit request for a monthly report: title, content and ID, plus changes to custom fields and
 * photos. Custom field values come in three lists: AddValues for new ones, UpdateValues for
 * changed ones and DeleteValues, which holds IDs only. Photos are split into AddedPhotoKeys and
 * two delete lists, one for shared photos used by key and one for stored custom photos. Getters
 * and setters exist only for Title, ID, Content, SpaceUsage and DeletedPhotosIDs, so the other
 * lists are reachable only through their public fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class UpdateMonthlyReportIn extends BaseIN {

    public String Title;

    public int ID;

    public String Content;

    /**
     * SpaceUsage is a double, and no unit or bound is checked here.
     */
    public double SpaceUsage;

    public List<Integer> DeletedCustomPhotosIDs;

    /**
     * AddValues : [{"Code":"string","HeaderName":"string","HideMobile":true,"HideWeb":true,"IsParse":true,"IsRequired":true,"LimitedStyle":1,"Sort":0,"DataType":0,
     * "TypeStr":"string","CustomFieldValue":"value","ID":0,"UniqueCode":"58840e5c-8e46-4bca-9f73-1075156f0cdf","PatrolStoreItemID":0,"IntermediaryID":0,"KeyID":0,"PartitionKey":"string","RowKey":"string","Timestamp":"/Date(1484295440344+0800)/","ETag":"string"}]
     */
    public List<MonthlyReportCustomFieldValue> AddValues;

    public List<Integer> DeleteValues;

    /**
     * DeletedPhotosIDs : [0]
     */
    // 需要删除的公共图片id列表 带key时使用
    public List<Integer> DeletedPhotosIDs;

    /**
     * UpdateValues : [{"Code":"string","HeaderName":"string","HideMobile":true,"HideWeb":true,"IsParse":true,"IsRequired":true,"LimitedStyle":2,"Sort":0,"DataType":0,
     * "TypeStr":"string","CustomFieldValue":"value","ID":0,"UniqueCode":"02f7193e-2eb2-4546-9a79-46ae0224a86f","PatrolStoreItemID":0,"IntermediaryID":0,"KeyID":0,"PartitionKey":"string","RowKey":"string","Timestamp":"/Date(1484295440349+0800)/","ETag":"string"}]
     */

    public List<MonthlyReportCustomFieldValue> UpdateValues;
    public List<PhotoKey> AddedPhotoKeys;

    public String getContent() {
        return Content;
    }

    public List<Integer> getDeletedPhotosIDs() {
        return DeletedPhotosIDs;
    }

    public int getID() {
        return ID;
    }

    public double getSpaceUsage() {
        return SpaceUsage;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setDeletedPhotosIDs(List<Integer> deletedPhotosIDs) {
        DeletedPhotosIDs = deletedPhotosIDs;
    }

    /**
     * Needs this.ID because the parameter has the same name as the field, while the other setters
     * take lower-case names and can assign directly.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public void setSpaceUsage(double spaceUsage) {
        SpaceUsage = spaceUsage;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
