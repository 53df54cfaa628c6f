package com.ixlevel.checkin.entity.report;

/**
 * 描述：业务员里程数排行实体对象
 */

public class EmployeeMileageRank {

    /**
     * Avatar : 头像
     * EmployeeID : 业务员ID
     * EmployeeGroupID : 业务组ID
     * EmployeeName : 业务员名称
     * GroupName : 业务组名称
     * Mileage : 里程数
     */

    public String Avatar;
    /**
     * Mileage is a double so it can hold part of a unit; the other fields are plain descriptors.
     */
    public int EmployeeID;
    public int EmployeeGroupID;
    public String EmployeeName;
    public String GroupName;
    public double Mileage;


}
