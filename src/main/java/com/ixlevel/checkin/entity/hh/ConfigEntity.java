/*
 * One configuration entry with a display name, value text and authority ID.
 */
package com.ixlevel.checkin.entity.hh;

public class ConfigEntity {

    //配置显示名称
    public String DisplayName;

    //配置内容
    public String Values;

    //权限Id，NULL：不受权限控制
    public int ErpAuthorityID;
}
