/*
 * A plain record of one local message with its read and selected marks.
 */
package com.ixlevel.checkin.entity;

/**
 * A notice kept on the device and listed in the message screen.
 */
public class Message {
    public String msg;          //内容
    public long date;           //时间（毫秒）
    public boolean isNew;       //未读
    public boolean checked;     //列表中已勾选
}
