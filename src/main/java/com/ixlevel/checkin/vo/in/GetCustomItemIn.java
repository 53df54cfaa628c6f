/*
 * Request naming a custom-field SettingID and which subset of the custom fields to return.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 根据自定义字段设置ID拉取自定义字段
 */

public class GetCustomItemIn extends BaseIN {

    public int SettingID;

    /**
     * 必填。1表示返回所有的自定义字段，2表示返回全部的自定义字段和非必填自定义字段，3表示只返回全部必填自定义字段
     */
    public int CustomItemSelectType;

}
