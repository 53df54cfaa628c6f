/*
 * Serializable record of one posted status: location and accuracy, customer and contact links, the
 * posting employee, copy recipients and mode, photos and reply count, all as public fields with no
 * behaviour.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态实体类
 */
public class Status implements Serializable {
    /**
     * Fixed serialVersionUID lets serialized copies be read back while the fields stay compatible;
     * changing the number makes copies written earlier fail to deserialize.
     */
    private static final long serialVersionUID = -3508138716964041175L;

    public String Address; // 地址
    public ArrayList<CommonPhoto> CommonPhotos;// 图片列表
    public int CompanyID;
    public List<CopyInfo> CopyInfos; // 抄送人
    public int CopyToMode; // 抄送方式
    public String CreateDate;
    public int CustomerContactID;
    public String CustomerContactName;
    public int CustomerID;
    public String CustomerName; // 客户名称
    public String Description; // 说明
    public int Distance;
    public int EmployeeID;
    public String EmployeeName; // 员工名称
    public String EmployeePhoto; // 员工头像地址
    public int ExpandID;
    public String ExpandName;
    public int ExpandType;
    public int ID;
    /**
     * Latitude and Longitude are doubles while Distance is an int, so the two are stored in
     * different numeric forms.
     */
    public double Latitude;
    public double Longitude;
    public boolean isNull;
    public String NetworkStatus; // 网络状态
    // 图片地址
    public String PhotoUrl;
    public double Radius; // 精度
    public int ReplyCount; // 回复数
    public String SourceName;  // 模块名称
    public String ThumbnailUrl;
}
