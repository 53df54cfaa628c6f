/*
 * Extends Notification with a detail id, receiver id, receipt time string and State; only the
 * detail id has a getter and setter.
 */
package com.ixlevel.checkin.entity;

/**
 * 签到通知
 */
public class CheckInNotification extends Notification {

    public int CheckInNotificationDetailID;
    public int ReceiverID;
    public String ReceiptTime;

    public int State;

    public int getCheckInNotificationDetailID() {
        return CheckInNotificationDetailID;
    }

    public void setCheckInNotificationDetailID(int checkInNotificationDetailID) {
        CheckInNotificationDetailID = checkInNotificationDetailID;
    }


}
