package com.ixlevel.checkin.entity.hh;

/**
 * 业务员分类
 */

public class GraspEmployees  {



    //ID
    public  String ETypeID;

    //编码
    public  String EUserCode;

    //全部名称
    public  String EFullName;

    //是否选中
    public  int IsCheck;

    //部门ID
    public String DTypeID;


    //部门名称
    public  String DFullName;

}
