package com.ixlevel.checkin.vo;

/**
 * 原始入参
 */

public class Input {
    /**
     * 企业id，非集团版需要取出SessionId验证是否在线再传此参数
     */
    public int companyID;
}
