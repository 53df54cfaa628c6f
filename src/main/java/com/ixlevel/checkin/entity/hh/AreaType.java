package com.ixlevel.checkin.entity.hh;

/**
 * 地区类别
 */

public class AreaType {

    //父ID
    public String ParID;

    //地区ID
    public String AreaTypeID;

    //地区名(带分层)
    public String RFullName;

    //备注
    public String RComment;

    //地区简拼编码，不带分层
    public String RUserCode;

    //下级地区数
    public int RSonNum;





}
