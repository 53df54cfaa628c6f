/*
 * Holds one notification as returned to the client: identifiers, title and content, a time window,
 * repeat and work-day settings, send and receipt times, a State and a read flag. Each field is
 * public and also has a getter and setter that only read or write it, so code may use either path
 * and both see the same value. All time values, RepeatCycle and TimeSpan are kept as String, and
 * no parsing or checking happens in this class.
 */
package com.ixlevel.checkin.vo.in;


public class NotificationReturnValue {
    public int NotificationID;

    public int Type;

    public String Title;

    public String Content;

    public String BeginTime;

    public String EndTime;

    /**
     * String here, while PushMessage keeps RepeatCycle and TimeSpan as int.
     */
    public String RepeatCycle;

    public String SendTime;

    public String ReceiptTime;

    public int State;

    public String WorkDay;

    public String WorkDayText;

    public String TimeSpan;

    public int SenderID;

    /**
     * A new instance starts with false until a value is set.
     */
    public boolean IsRead;

    public String getBeginTime() {
        return BeginTime;
    }

    public String getContent() {
        return Content;
    }

    public String getEndTime() {
        return EndTime;
    }

    public int getNotificationID() {
        return NotificationID;
    }

    public String getReceiptTime() {
        return ReceiptTime;
    }

    public String getRepeatCycle() {
        return RepeatCycle;
    }

    public String getSendTime() {
        return SendTime;
    }

    public int getSenderID() {
        return SenderID;
    }

    public int getState() {
        return State;
    }

    public String getTimeSpan() {
        return TimeSpan;
    }

    public String getTitle() {
        return Title;
    }

    public int getType() {
        return Type;
    }

    public String getWorkDay() {
        return WorkDay;
    }

    public String getWorkDayText() {
        return WorkDayText;
    }

    /**
     * Under JavaBeans naming, this getter and setIsRead form a property named isRead, not IsRead.
     */
    public boolean isIsRead() {
        return IsRead;
    }

    /**
     * Each setter stores the value as given, null included, with no checks.
     */
    public void setBeginTime(String value) {
        this.BeginTime = value;
    }

    public void setContent(String value) {
        this.Content = value;
    }

    public void setEndTime(String value) {
        this.EndTime = value;
    }

    public void setIsRead(boolean value) {
        this.IsRead = value;
    }

    public void setNotificationID(int value) {
        this.NotificationID = value;
    }

    public void setReceiptTime(String value) {
        this.ReceiptTime = value;
    }

    public void setRepeatCycle(String value) {
        this.RepeatCycle = value;
    }

    public void setSendTime(String value) {
        this.SendTime = value;
    }

    public void setSenderID(int value) {
        this.SenderID = value;
    }

    public void setState(int value) {
        this.State = value;
    }

    public void setTimeSpan(String value) {
        this.TimeSpan = value;
    }

    public void setTitle(String value) {
        this.Title = value;
    }

    public void setType(int value) {
        this.Type = value;
    }

    public void setWorkDay(String value) {
        this.WorkDay = value;
    }

    public void setWorkDayText(String value) {
        this.WorkDayText = value;
    }
}
