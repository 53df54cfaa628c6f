/*
 * Carries the result of authentication on top of BaseReturnValue: menus, the employee's own data,
 * today's check-in and check-out records, group lists, several type lists, the attendance and
 * daily points, check-user lists, customer categories, custom fields, a monitor rule, patrol store
 * items and a trial flag.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.entity.login.Menu;
import com.ixlevel.checkin.vo.CustomFields;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AuthenticationReturnValue extends BaseReturnValue implements Serializable {

    /**
     * Must stay unchanged for earlier serialized instances to load; writing succeeds only if every
     * referenced non-transient object is serializable as well.
     */
    private static final long serialVersionUID = -5526877174044479428L;

    public ArrayList<Menu> Menus;
    public Employee PersonalInfomation;
    public AttendanceRecord TodayCheckInRecord;
    public AttendanceRecord TodayCheckOutRecord;

    public String DeadLine;
    public ArrayList<EmployeeGroup> EmployeeGroups;
    public ArrayList<EmployeeGroup> AllGroups;

    public ArrayList<VisitingType> VisitingTypes;

    public ArrayList<GpsDataType> GpsDataTypes;

    public ArrayList<VacationType> VacationTypes;

    public AttendancePoint AttendancePoint;

    public DailyPoint DailyPoint;

    public ArrayList<CostType> CostTypes;

    public String RongYunToken;

    public ArrayList<Employee> CostCheckUsers;

    public ArrayList<Employee> BusinessTripCheckUsers;

    public ArrayList<Employee> FmcgOrderCheckUsers;

    public ArrayList<CustomerCategory> CustomerCategorys;

    public CustomFields CustomFields;

    public MonitorRule MonitorRule;

    /**
     * Declared as List while the other collections are ArrayList, so any List implementation may
     * be assigned here.
     */
    public List<PatrolStoreItem> PatrolStoreItems;
    public boolean IsTrial;//是否试用状态

}
