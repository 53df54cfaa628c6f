package com.ixlevel.checkin.entity.hh;

/**
 * 部门分类
 */

public class DTypeSelect {


    //部门ID
    public String DTypeID;

    //上级编码
    public String ParID;

    //部门全名
    public String DFullName;

    //部门编码
    public String DUserCode;

    //子类数
    public int DSonNum;

    //停用 1，启用 0
    public int IsStop;
}
