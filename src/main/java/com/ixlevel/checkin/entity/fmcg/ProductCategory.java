package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;

/**
 * Categories form a tree through ParID. Level is 1 to 3.
 */
public class ProductCategory implements Serializable{
    // ID (int): 商品类别ID
    //ParID (int):  ParID
    //CompanyID (int): 公司ID
    //Level (int): 类别层级 (1 = 1级商品类别 2 = 2级商品类别 3 = 3级商品类别)
    //Name (msg_datatype.String): 名称

    public int ID;//商品类别ID

    public String Name;

    public int ParID;

    public int CompanyID;

    public int Level;


}
