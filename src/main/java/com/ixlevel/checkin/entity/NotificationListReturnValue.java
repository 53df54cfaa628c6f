/*
 * Response of the notification list call: the base return fields plus one page of notifications.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.BaseReturnValue;
import com.ixlevel.checkin.vo.in.NotificationReturnValue;

import java.util.List;

/**
 * One page of notifications (GetNotifications).
 */
public class NotificationListReturnValue extends BaseReturnValue {
    /**
     * Null when the response has no list.
     */
    public List<NotificationReturnValue> Notifications;

    public List<NotificationReturnValue> getData() {
        // Hands back the field itself, so a null list stays null and changes to the returned list
        // change this object.
        return Notifications;
    }
}
