/*
 * Request for a monthly report made of a title, content, photo keys, a space-usage figure and
 * custom field values. Title, Content and SpaceUsage have plain getters and setters that read and
 * write the public fields directly. PhotoKeys and Values have no accessors and are reached only
 * through their public fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.MonthlyReportCustomFieldValue;
import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateMonthlyReportWithPhotoKeys extends BaseIN{
   public String Title;
    public String Content;
    public List<PhotoKey> PhotoKeys;
    public double SpaceUsage;
    public List<MonthlyReportCustomFieldValue> Values;

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public double getSpaceUsage() {
        return SpaceUsage;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setSpaceUsage(double spaceUsage) {
        SpaceUsage = spaceUsage;
    }
}
