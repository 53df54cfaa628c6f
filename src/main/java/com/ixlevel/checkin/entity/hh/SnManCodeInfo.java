package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 描述：HH手持串码信息
 */
public class SnManCodeInfo implements Serializable {
    /**
     * State is read against SnNo: 0 means the code is unknown, 1 means it is in the current store,
     * 2 means it exists but sits in another store.
     */
    public int State;//串码存在状态 0-SnNo不存在，1-SnNo存在在当前库房中 2-SnNo 存在但不在当前库房中
    public String SnNo1;//序列码1
    public String SnNo;
    public String SnNo2;//序列码2
    // KtypeID	string	收货地址ID
    public String KtypeID;
    // KfullName	string	收货地址
    public String KfullName;
    // PtypeID	string	商品ID
    public String PtypeID;
    // PfullName	string	商品名称
    public String PfullName;
}
