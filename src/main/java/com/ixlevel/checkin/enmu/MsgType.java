/*
 * Gives each message type an integer code from 1 to 8 and turns incoming codes back into constants
 * with fromValue.
 */
package com.ixlevel.checkin.enmu;

public enum MsgType {
    /**
     * 消息类型
     * 1 - 审核（Rtms）
     * 2 - 日志（Rtms）
     * 3 - 待办（Rtms）
     * 4 - 公告（Rtms）
     * 5 - 自定义消息（Rtms）
     * 6 - 线索消息
     * 7 - 销售机会
     */
    APPLY(1), DAILY_REPORT(2), TASK(3), ANNOUNCE(4), STATUS_REPLY(5), LEADS(6), SALES_CHANCE(7), FMCG_ORDER(8);

    private int value = 0;

    MsgType(int value) {
        this.value = value;
    }

    /**
     * Matches the code case by case; any code outside 1 to 8 returns null rather than a fallback
     * constant, so callers must check the result before using it, unlike BusinessType.fromValue.
     */
    public static MsgType fromValue(int msgtype) {
        switch (msgtype) {
            case 1:
                return APPLY;
            case 2:
                return DAILY_REPORT;
            case 3:
                return TASK;
            case 4:
                return ANNOUNCE;
            case 5:
                return STATUS_REPLY;
            case 6:
                return LEADS;
            case 7:
                return SALES_CHANCE;
            case 8:
                return FMCG_ORDER;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }
}
