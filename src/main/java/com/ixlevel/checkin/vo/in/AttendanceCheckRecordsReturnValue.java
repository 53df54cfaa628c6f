package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.AttendanceRecord;

/**
 * Attendance for one day, with up to three pairs of check-in and check-out records.
 */
public class AttendanceCheckRecordsReturnValue extends BaseReturnValue {

    /**
     * 标准时间抬头
     */
    public AttendancePoint AttendancePoint;

    /**
     * 请求日期
     */
    public String Date;

    /**
     * 第一次签入记录
     */
    public AttendanceRecord CheckInRecord;

    /**
     * 第一次签出记录
     */
    public AttendanceRecord CheckOutRecord;

    /**
     * 第二次签入记录
     */
    public AttendanceRecord SecondInRecord;

    /**
     * 第二次签出记录
     */
    public AttendanceRecord SecondOutRecord;

    /**
     * 第三次签入记录
     */
    public AttendanceRecord ThirdInRecord;

    /**
     * 第三次签出记录
     */
    public AttendanceRecord ThirdOutRecord;

    /**
     * 期间数
     */
    public int NumberOfPeriods;

    /**
     * 是否工作日
     */
    public boolean IsWorkDay;

    /**
     * 获取CheckInRecord
     *
     * @return the checkInRecord
     */
    public AttendanceRecord getCheckInRecord() {
        // This returns the first check-in record of the day, which may be null.
        return CheckInRecord;
    }

    /**
     * 获取CheckOutRecord
     *
     * @return the checkOutRecord
     */
    public AttendanceRecord getCheckOutRecord() {
        return CheckOutRecord;
    }

    /**
     * 获取Date
     *
     * @return the date
     */
    public String getDate() {
        return Date;
    }

    /**
     * 获取SecondInRecord
     *
     * @return the secondInRecord
     */
    public AttendanceRecord getSecondInRecord() {
        return SecondInRecord;
    }

    /**
     * 获取SecondOutRecord
     *
     * @return the secondOutRecord
     */
    public AttendanceRecord getSecondOutRecord() {
        return SecondOutRecord;
    }

    /**
     * 获取ThirdInRecord
     *
     * @return the thirdInRecord
     */
    public AttendanceRecord getThirdInRecord() {
        return ThirdInRecord;
    }

    /**
     * 获取ThirdOutRecord
     *
     * @return the thirdOutRecord
     */
    public AttendanceRecord getThirdOutRecord() {
        return ThirdOutRecord;
    }

    /**
     * 设置CheckInRecord
     *
     * @param checkInRecord the checkInRecord to set
     */
    public void setCheckInRecord(AttendanceRecord checkInRecord) {
        // Fields are public, so the setters are not the only way to write them.
        CheckInRecord = checkInRecord;
    }

    /**
     * 设置CheckOutRecord
     *
     * @param checkOutRecord the checkOutRecord to set
     */
    public void setCheckOutRecord(AttendanceRecord checkOutRecord) {
        CheckOutRecord = checkOutRecord;
    }

    /**
     * 设置Date
     *
     * @param date the date to set
     */
    public void setDate(String date) {
        Date = date;
    }

    /**
     * 设置SecondInRecord
     *
     * @param secondInRecord the secondInRecord to set
     */
    public void setSecondInRecord(AttendanceRecord secondInRecord) {
        SecondInRecord = secondInRecord;
    }

    /**
     * 设置SecondOutRecord
     *
     * @param secondOutRecord the secondOutRecord to set
     */
    public void setSecondOutRecord(AttendanceRecord secondOutRecord) {
        SecondOutRecord = secondOutRecord;
    }

    /**
     * 设置ThirdInRecord
     *
     * @param thirdInRecord the thirdInRecord to set
     */
    public void setThirdInRecord(AttendanceRecord thirdInRecord) {
        ThirdInRecord = thirdInRecord;
    }

    /**
     * 设置ThirdOutRecord
     *
     * @param thirdOutRecord the thirdOutRecord to set
     */
    public void setThirdOutRecord(AttendanceRecord thirdOutRecord) {
        ThirdOutRecord = thirdOutRecord;
    }

}
