/*
 * Submits a business-trip record into an approval flow. Start and end are timestamp strings, each
 * paired with a half-day code held as a double. The request also carries the destination,
 * departure point, reason and day count, plus copy-to settings, approvers and photo keys.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateBusinessTripRecordIn extends BaseIN {
    /**
     * 开始时间(时间戳)
     */
    public String BeginDate;

    /**
     * 开始时间类型
     * 0.上午(09:00)
     * 1.下午(14:00)
     */
    public double BeginDays;

    /**
     * 结束时间(时间戳)
     */
    public String EndDate;

    /**
     * 结束时间类型
     * 0.中午(12:00)
     * 1.下午(18:00)
     */
    public double EndDays;

    /**
     * 目的地
     */
    public String Destination;

    /**
     * 天数
     * （单位:天）
     */
    public double Days;

    /**
     * 出差事由
     */
    public String Reason;

    /**
     * 出发地
     */
    public String Departure;

    /**
     * 审批流中的项目id
     */
    public int ApprovalItemID;

    public int CopyToMode;

    /**
     * Holds either employee IDs or employee group IDs, as the name says, but the list itself does
     * not mark which is which.
     */
    public List<Integer> CopyToEmployeeIDOrEmployeeGroupIDs;

    public List<Integer> ApproverIDs;

    public List<PhotoKey> PhotoKeys;
}
