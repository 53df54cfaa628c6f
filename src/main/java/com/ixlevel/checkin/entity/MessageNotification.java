package com.ixlevel.checkin.entity;

/**
 * 工作提醒: one entry of the GetMyTips list. No screen reads its members yet.
 */
public class MessageNotification {
}
