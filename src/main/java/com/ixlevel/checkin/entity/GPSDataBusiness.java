package com.ixlevel.checkin.entity;

/**
 * 业务单据
 */
public class GPSDataBusiness {
//    BusinessID  int 业务单据ID
//    Title    string 标题
//    BusinessType int 业务类型 1：员工请假单，2巡检上报，3拜访上报，4：工作日志，5：工作日报，6：工作周报，7：工作月报 8.出差申请n
//    Time    DateTime    时间
//    Address    string 地址
//    Lat    double 纬度
//    Lon    double 经度

    public int BusinessID;
    /**
     * BusinessType uses the codes 1 to 8 listed in the comment above.
     */
    public String Title;
    public int BusinessType;
    public String Time;
    public String Address;
    public double Lat;
    public double Lon;
}
