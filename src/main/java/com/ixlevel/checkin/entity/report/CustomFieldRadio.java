/*
 * Named group of AnalysisBaseData entries offered as single-choice options.
 */
package com.ixlevel.checkin.entity.report;

import java.util.List;

/**
 * 描述：自定义字段的分组单选
 */
public class CustomFieldRadio {

    public String RadioName; //分组名称

    public List<AnalysisBaseData> StoreRadioList; //单选列表

}
