/*
 * Report data with Title, Content, CustomFieldValue entries and photo IDs on top of BaseIN;
 * accessors cover every field except CommonPhotoIDs.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.CustomFieldValue;

import java.util.ArrayList;

public class CreateDailyReportIN extends BaseIN {

    public String Title;
    public String Content;
    public ArrayList<CustomFieldValue> CustomFieldValues;
    /**
     * Has no accessor and stays null until it is assigned directly.
     */
    public ArrayList<Integer> CommonPhotoIDs;

    public String getContent() {
        return Content;
    }

    public ArrayList<CustomFieldValue> getCustomFieldValues() {
        return CustomFieldValues;
    }

    public String getTitle() {
        return Title;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    /**
     * Stores the given list reference, so the caller's later changes to that list appear here.
     */
    public void setCustomFieldValues(ArrayList<CustomFieldValue> CustomFieldValues) {
        this.CustomFieldValues = CustomFieldValues;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}
