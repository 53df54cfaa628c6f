package com.ixlevel.checkin.entity.hh;

/**
 * 往来单位
 */

public class BTypeSelect {

    //单位ID
    public String BTypeID;

    //单位全名
    public String BTypeName;


    //上级编码
    public String ParID;


    //是否有下级节点
    public boolean haveNext;

    //子节点数
    public int BSonNum;

    //单位简拼编码
    public String BUserCode;
    /**
     * 停用起用标示
     * 1:停用  0: 启用
     */
    public int RState;
}
