package com.ixlevel.checkin.entity;

import java.util.List;

/**
 * describe:多天草稿合并类
 */
public class WeekDraft {
    //日报标题
    public String title;
    //日报内容
    public String content;
    //自定义字段数据集合
    public List<WeeklyReportCustomFieldValue> customerData;
}
