/*
 * Serializable record of a competing-product report made during a store patrol. It links the
 * report to the store, the patrol visit and the patrol item, and carries its creator, photos and
 * custom field values.
 */
package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CommonPhoto;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 竞品报告实体类
 */
public class CompetingProductReport implements Serializable {
    
    private static final long serialVersionUID = -3614753078320559476L;
    public List<PatrolStoreItemCustomFieldValue> Values;//自定义参数列表
    public ArrayList<CommonPhoto> CommonPhotos;//照片对象集合

    public String Description;//报告描述
    public int CompanyID;//公司ID
    public String CreateDate;//创建日期

    public int CreatorID;//创建者ID
    public String CreateName;//创建者名称
    public int ID;//ID
    /**
     * Creator as an object, next to the plain CreatorID and CreateName fields; nothing here keeps
     * them in step.
     */
    public Employee Creator;//创建者

    public int StoreID;//门店ID
    public int PatrolStoreID;//巡店行为工作记录ID
    public int PatrolStoreItemID;//巡店项目ID
    public String Title;//标题
    
}
