package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.entity.PatrolStoreItemRecord;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * describe:巡店实体类
 */
public class PatrolStore implements Serializable{
   
    /**
     * Changing this ID breaks deserialization of objects stored earlier.
     */
    private static final long serialVersionUID = 1647637618590905076L;
    public int ID;//巡店ID([gta_PatrolStore].[PatrolStoreID])
    public int CompanyID;
    public String PatrolStorePlanTitle;//巡店区域标题
    public int PatrolStorePlanID;//巡店计划ID
    public int StoreID;//门店ID
    public String CheckInAddress;//签到地址
    /**
     * Check-in and check-out times arrive as preformatted strings, not dates, so compare them only
     * after parsing.
     */
    public String CheckInTime;//签到时间（ 2017-09-11 15:24:23）
    public String CheckOutTime;//签出时间（ 2017-09-11 15:24:23）
    public String CheckOutAddress;//签出地址
    public double CheckInLong;//签到经度
    public double CheckInLat;//签到纬度
    public double CheckOutLong;//签出经度
    public double CheckOutLat;//签出纬度
    public String Summary;//签出备注
    public String CreateDate; //创建日期
    public int CreatorID;//创建者ID
    public int PatrolStorePlanRepeatActionID;//巡店计划重复记录ID
    public int Duration; //巡店计划的拜访时长
    public int CheckInDistance;//签到到巡店门店的距离
    public int CheckOutDistance;//签出到巡店门店的距离

    /**
     * The state runs from 0 to 3, with 3 meaning finished.
     */
    public int State; //巡店行为状态  0=未拜访 1=未开始 2=进行中 （访店中） 3=已完成
    public String ScheduleDate; //巡店计划的安排日期

    public ArrayList<ProductDisplayCheck> ProductDisplayChecks;//商品陈列列表
    public ArrayList<CompetingProductReport> CompetingProductReports;//竞品报告列表
    public ArrayList<PatrolStoreCost> PatrolStoreCosts;//费用列表
    public ArrayList<PatrolStoreItemRecord> PatrolStoreItemRecords;//巡店项目列表
    public ArrayList<FmcgOrder> FmcgOrders; //辅销订货列表
    public ArrayList<FmcgSaleAmount> FmcgSaleAmounts;//销量列表
    public Employee Creator;
    
    /**
     * patrolStoreTime is a client-side display value and is not part of the server list above.
     */
    public String patrolStoreTime;
}
