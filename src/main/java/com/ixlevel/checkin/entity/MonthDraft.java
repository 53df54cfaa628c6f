package com.ixlevel.checkin.entity;

import java.util.List;

/**
 * describe: 月报草稿
 */
public class MonthDraft {
    //月报标题
    public String title;
    //月报内容
    public String content;
    //自定义字段数据集合
    public List<MonthlyReportCustomFieldValue> customerData;
}
