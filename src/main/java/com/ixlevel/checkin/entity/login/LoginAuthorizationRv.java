package com.ixlevel.checkin.entity.login;

import com.ixlevel.checkin.entity.AttendancePoint;
import com.ixlevel.checkin.entity.CostType;
import com.ixlevel.checkin.entity.CustomerCategory;
import com.ixlevel.checkin.entity.DailyPoint;
import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.EmployeeGroup;
import com.ixlevel.checkin.entity.GpsDataType;
import com.ixlevel.checkin.entity.MonitorRule;
import com.ixlevel.checkin.entity.PatrolStoreItem;
import com.ixlevel.checkin.entity.VacationType;
import com.ixlevel.checkin.vo.CustomFields;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginAuthorizationRv extends BaseReturnValue implements Serializable {
    /**
     * DBName   数据库名称
     * Address   地址
     * Edition   版本信息
     * ExpiringTime   到期时间
     * HasYunPrint  标签云打印状态（true-已开通，false-未开通）
     */
    public String EtypeID;
    /**
     * Edition is an int, while ExpiringTime is kept as the raw string the server sent and is never
     * parsed here.
     */
    public String DBName;
    public String Address;
    public int Edition;
    public String ExpiringTime;
    public boolean HasYunPrint;
    /**
     * When this is true, fast-moving goods orders must go through review before they count.
     */
    public boolean IsNeedFmcgOrderAudit;//快消品订单是否需要审核(false-不需要审核，true-需要审核)
    /**
     * The lists below are null unless the server sent them, so check them before you iterate.
     */
    public ArrayList<Menu> Menus; //Menu数组	  用户菜单
    public ArrayList<EmployeeGroup> EmployeeGroups;//List	业务组定义
    public ArrayList<CostType> CostTypes;   //用户费用类
    public ArrayList<CustomerCategory> CustomerCategorys;
    public CustomFields CustomFields;   //自定义字段
    /**
     * IsTrial is true only for a trial account.
     */
    public boolean IsTrial;              //true为试用版
    /**
     * The monitoring rule arrives as one object, not a list, so each user has at most one.
     */
    public MonitorRule MonitorRule;// 监控策略
    //    AllGroups	List	所有业务组
    public ArrayList<EmployeeGroup> AllGroups;
    //    GpsDataTypes	List	GPS记录类型
    public ArrayList<GpsDataType> GpsDataTypes;
    //    Config	UserConfig	用户配置
    public UserConfig Config;
    //    FmcgOrderModTimeLimit	int	快消品订单修改限制
    public int FmcgOrderModTimeLimit;
    //    VacationTypes	VacationType[]	假期类型
    public ArrayList<VacationType> VacationTypes;
    //    BusinessTripCheckUsers	Employee[]	指派审核人
    public ArrayList<Employee> BusinessTripCheckUsers;
    //    FmcgOrderCheckUsers	Employee[]	审核人（只有快消品与快销订单审核可用）
    public ArrayList<Employee> FmcgOrderCheckUsers;
    //       TTYUrl 公司对接云运维地址
    public String TTYUrl;
    //   店面巡查对象集合
    public List<PatrolStoreItem> PatrolStoreItems;

    // 该用户的考勤点，如果是null或者属性IsNeedPoint为null则不是考勤点模式
    public AttendancePoint AttendancePoint;
    // 该用户的日常签到点，如果是null或者属性IsNeedPoint为null则不是日常签到模式
    public DailyPoint DailyPoint;
    // 个人信息
    public Employee PersonalInfomation;

}
