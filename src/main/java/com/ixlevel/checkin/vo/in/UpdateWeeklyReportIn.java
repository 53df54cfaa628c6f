/*
 * An edit request for a weekly report with the same fields and accessors as the monthly one,
 * except that custom field values are WeeklyReportCustomFieldValue. Field values are split into
 * AddValues, UpdateValues and DeleteValues, the last holding IDs only. Photos are split into
 * AddedPhotoKeys and two delete lists, one for shared photos used by key and one for stored custom
 * photos. Only Title, ID, Content, SpaceUsage and DeletedPhotosIDs have accessors. The field-value
 * lists, DeletedCustomPhotosIDs and AddedPhotoKeys can be reached only through the public fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class UpdateWeeklyReportIn extends BaseIN {

    public String Title;

    public int ID;

    public String Content;

    public double SpaceUsage;

    public List<Integer> DeletedCustomPhotosIDs;

    /**
     * AddValues : [{"Code":"string","HeaderName":"string","HideMobile":true,"HideWeb":true,"IsParse":true,"IsRequired":true,"LimitedStyle":2,"Sort":0,"DataType":0,
     * "TypeStr":"string","CustomFieldValue":"value","ID":0,"UniqueCode":"c8b3d3de-d141-4ec2-a341-a58df8ca2b2a","PatrolStoreItemID":0,"IntermediaryID":0,"KeyID":0,"PartitionKey":"string","RowKey":"string","Timestamp":"/Date(1483962031057+0800)/","ETag":"string"}]
     */
    public List<WeeklyReportCustomFieldValue> AddValues;

    public List<Integer> DeleteValues;

    /**
     * DeletedPhotosIDs : [0]
     */
    // 需要删除的公共图片id列表 带key时使用
    public List<Integer> DeletedPhotosIDs;

    /**
     * UpdateValues : [{"Code":"string","HeaderName":"string","HideMobile":true,"HideWeb":true,"IsParse":true,"IsRequired":true,"LimitedStyle":2,"Sort":0,"DataType":0,
     * "TypeStr":"string","CustomFieldValue":"value","ID":0,"UniqueCode":"3a9f44bc-8a2d-4fae-bf58-1053776c70ff","PatrolStoreItemID":0,"IntermediaryID":0,"KeyID":0,"PartitionKey":"string","RowKey":"string","Timestamp":"/Date(1483962031058+0800)/","ETag":"string"}]
     */

    public List<WeeklyReportCustomFieldValue> UpdateValues;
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
     * Uses this.ID because the parameter hides the field, while the other setters take lower-case
     * parameters.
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
