package com.ixlevel.checkin.entity;

/**
 * 通知: base of CheckInNotification. No screen reads its members yet.
 */
public class Notification {
}
