/*
 * Title and Content with DailyReportCustomFieldValue entries, SpaceUsage and PhotoKey entries;
 * unlike CreateDailyReportIN, it has no photo ID list.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.DailyReportCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;

import java.util.List;

public class CreateDailyReportWithPhotoKeysIn extends BaseIN {

    public String Title;
    public String Content;
    /**
     * Only Title and Content have accessors; this list and the photo fields are set directly.
     */
    public List<DailyReportCustomFieldValue> Values;
    public double SpaceUsage;
    public List<PhotoKey> PhotoKeys;


    public String getContent() {
        return Content;
    }


    public String getTitle() {
        return Title;
    }


    public void setContent(String Content) {
        this.Content = Content;
    }


    public void setTitle(String Title) {
        this.Title = Title;
    }
}
