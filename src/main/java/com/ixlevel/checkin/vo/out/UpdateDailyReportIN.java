/*
 * Request describing changes to one daily report: its ID, title, content, custom field values and
 * space usage. It also carries separate lists of deleted photo IDs, added photo keys, deleted
 * custom photo IDs, and custom field values to delete, add or update. Each list is independent of
 * the others and is null until assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.CustomFieldValue;
import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;

import java.util.ArrayList;
import java.util.List;

public class UpdateDailyReportIN extends BaseIN {

    public int ID;
    public String Title;
    public String Content;
    public ArrayList<CustomFieldValue> CustomFieldValues;
    public double SpaceUsage;
    public List<Integer> DeletedPhotosIDs;


    /**
     * These fields and the ones below have no accessors and are set directly; the fields above
     * also have getters and setters that store the argument unchanged.
     */
    public List<PhotoKey> AddedPhotoKeys;
    public List<Integer> DeletedCustomPhotosIDs;
    public List<Integer> DeleteValues;
    public List<DailyReportCustomFieldValue> AddValues;
    public List<DailyReportCustomFieldValue> UpdateValues;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public ArrayList<CustomFieldValue> getCustomFieldValues() {
        return CustomFieldValues;
    }

    public void setCustomFieldValues(ArrayList<CustomFieldValue> customFieldValues) {
        CustomFieldValues = customFieldValues;
    }

    public List<Integer> getDeletedPhotosIDs() {
        return DeletedPhotosIDs;
    }

    public void setDeletedPhotosIDs(List<Integer> deletedPhotosIDs) {
        DeletedPhotosIDs = deletedPhotosIDs;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public double getSpaceUsage() {
        return SpaceUsage;
    }

    public void setSpaceUsage(double spaceUsage) {
        SpaceUsage = spaceUsage;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
