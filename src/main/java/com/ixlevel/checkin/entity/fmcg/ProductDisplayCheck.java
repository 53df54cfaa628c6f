/*
 * Serializable record of a product display check made during a store patrol. It ties the check to
 * the store and the patrol visit, and holds its text, creator, photos and custom field values.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 商品陈列实现类
 */
public class ProductDisplayCheck implements Serializable{
    
    private static final long serialVersionUID = 263947296168111018L;
    
    public int ID; //ID
    public int CompanyID; //公司ID
    public int PatrolStoreID; //巡店ID
    public int StoreID; //门店ID
    public String CreateDate; //创建日期
    public String Title; //标题
    public String Description; //描述
    public int CreatorID; //创建者ID
    public String CreateName; //创建者名称

    public List<PatrolStoreItemCustomFieldValue> Values;//自定义列表

    public ArrayList<CommonPhoto> CommonPhotos;//照片列表
    
    /**
     * Creator as an object, next to the plain CreatorID and CreateName fields.
     */
    public Employee Creator;
}
