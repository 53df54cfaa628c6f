/*
 * Request body for creating a weekly report, carrying its title, content, photo keys, space usage
 * and custom field values as public fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.WeeklyReportCustomFieldValue;

import java.util.List;

/**
 * 创建周报时使用
 *
 */

public class CreateWeeklyReportWithPhotoKeysIn extends BaseIN {
    public String Content;
    public List<PhotoKey> PhotoKeys;
    public double SpaceUsage;
    public String Title;
    public List<WeeklyReportCustomFieldValue> Values;
}
