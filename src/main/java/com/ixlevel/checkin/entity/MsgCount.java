/*
 * Carries the unread counts per kind of message as the server reports them.
 */
package com.ixlevel.checkin.entity;

/**
 * 未读消息数, by kind.
 */
public class MsgCount {
    public int ApplyCount;          //申请
    public int DailyReportCount;    //日报
    public int FmcgOrderCount;      //订单
    public int LeadsCount;          //线索
    public int SalesChanceCount;    //销售机会
    public int StatusReplyCount;    //动态回复
    public int TaskCount;           //任务
}
