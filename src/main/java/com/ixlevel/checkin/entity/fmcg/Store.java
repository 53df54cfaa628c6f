package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.CommonPhoto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe:门店实体类
 */
public class Store implements Serializable {
    /**
     * Changing this ID breaks deserialization of cached stores. The column list above maps fields
     * to server columns, but only some of them are declared here.
     */
    private static final long serialVersionUID = 1013949520220552930L;
    /*ID([gta_Store].[StoreID])
    公司ID([gta_Store].[CompanyID])
            门店名称 ([gta_Store].[Name])
    业务员1 ([gta_Store].[EmployeeID1])
            业务员2 ([gta_Store].[EmployeeID2])
    业务员3 ([gta_Store].[EmployeeID3])
    联系人 ([gta_Store].[Contract])
            电话 ([gta_Store].[Tel])
    备注 ([gta_Store].[Mome])
            地址 ([gta_Store].[Address])
    是否使用 ([gta_Store].[Selected])
            经度 ([gta_Store].[Longitude])
    纬度 ([gta_Store].[Latitude])
            门店种类 ([gta_Store].[TypeID])
    国家 ([gta_Store].[Countries])
            省份 ([gta_Store].[Province])
    城市 ([gta_Store].[City])
            区县 ([gta_Store].[County])
    公交 ([gta_Store].[Bus])
            周一拜访客户ID ([gta_Store].[SpecifiedMondayID])
    创建时间 ([gta_Store].[CreateTime])
            修改时间 ([gta_Store].[UpdateTime])
    默认入数 ([gta_Store].[DefaultInput])
            拼音首字母 ([gta_Store].[FirstLetters])
    全拼 ([gta_Store].[FullLetters])
            门店用户ID ([gta_Store].[BUserID])
    门店Key ([gta_Store].[BUserKey])
            简称 ([gta_Store].[ShortName])
    节假日拜访 ([gta_Store].[StoreStudyStorec])
            拜访成功率 ([gta_Store].[VisitSuccessRate])
    最近操作员工ID ([gta_Store].[RecentEmployeeID])
            最近操作时间 ([gta_Store].[RecentOrderTime])
    客户ID ([gta_Store].[BID])
            客户码 ([gta_Store].[BuserCode])
    最近操作员工名称 ([gta_Store].[RecentEmployeeName])
            最近操作员工ID1 ([gta_Store].[RecentEmployeeID1])
            最近操作员工名称1([gta_Store].[RecentEmployeeName1])
    最近拜访日期skm ([gta_Store].[RecentFollowUpDate])
            累计空单数skm ([gta_Store].[DefaultInput])*/
    /**
     * ID(int): 门店ID (StoreID）
     */
    public int ID;//门店ID (StoreID）

    /**
     * Name(msg_datatype.String):门店名称
     */
    public String Name;//msg_datatype.String

    /**
     * ContactName(msg_datatype.String): 联系人
     */
    public String ContactName;//msg_datatype.String

    /**
     * Tel(msg_datatype.String):门店电话
     */
    public String Tel;//msg_datatype.String

    /**
     * CreateTime(msg_datatype.String): 创建日期
     */
    public String CreateTime;//msg_datatype.String

    /**
     * UpdateTime(msg_datatype.String): 修改日期
     */
    public String UpdateTime;//msg_datatype.String

    /**
     * Address(msg_datatype.String): 地址
     */
    public String Address;//msg_datatype.String

    /**
     * Latitude(msg_datatype.Decimal)
     */
    public double Latitude;

    /**
     * Longitude(msg_datatype.Decimal)
     */
    public double Longitude;

    /**
     * Remark(msg_datatype.String): 备注
     */
    public String Remark;//msg_datatype.String

    /**
     * StoreScaleID(int): 门店规模ID
     */
    public int StoreScaleID;

    /**
     * StoreScaleName(msg_datatype.String): 门店规模 名称
     */
    public String StoreScaleName;//msg_datatype.String

    /**
     * StoreGroupID(int): 客户组ID
     */
    public int StoreGroupID;

    /**
     * StoreGroupEName(msg_datatype.String): 客户组或EName
     */
    public String StoreGroupName;//msg_datatype.String

    /**
     * InChargeEmpID(int) :负责人ID
     */
    public int InChargeEmpID;

    /**
     * InChargEmpName(msg_datatype.String) :负责人名称
     */
    public String InChargeEmpName;//msg_datatype.String
    public List<StoreCustomFieldValue> Values;
    public boolean Selected;

    public int PatrolStoreID; //巡店ID
    public String FirstLetters;//首字母istLetters(msg_datatype.String): 首字母
    public String FullLetters;//FullLetters(msg_datatype.String): 全拼

    //巡店行为状态  0=未拜访 1=未开始 2=进行中  3=已完成
    public int PatrolStoreState;

    public ArrayList<CommonPhoto> CommonPhotos;//照片对象集合
    public ArrayList<StorePrincipal> Principles;//负责人列表

    public String Province;//省份
    public String City;//城市
    public String District;//区县

    public double ProvinceCenterLat;//省份中心位置纬度
    public double ProvinceCenterLon;//省份中心位置经度

    public double CityCenterLat;//城市中心位置纬度
    public double CityCenterLon;//城市中心位置经度

    public double DistrictCenterLat;//区县中心位置纬度
    public double DistrictCenterLon;//区县中心位置经度

    public PatrolStore PatrolStoreDetail;//巡店记录
    /**
     * Distance is worked out against the current position, so it goes stale as the device moves.
     */
    public double Distance;//门店离当前位置的距离
    public String BUserCode; //门店码
    public String BTypeID; //客户类型ID
    public String EFullName;//门店名称
    public String DefaultInput;//默认入数
    public String RecentFollowUpDate;//最近拜访日期
    
    /**
     * Zone fields have no notes here; HasStorePlanUnOut is an int flag.
     */
    public int StoreZoneID;
    public String StoreZoneName;
    public int HasStorePlanUnOut;
    /**
     * ValidDistance is in metres and ValidTime in seconds, and they work together with
     * PatrolStopControlAuth when checking out.
     */
    public int ValidDistance; //有效距离(米)
    public int ValidTime; //有效时间(秒)
    /**
     * Forced check-out is allowed only when the related control value is 0.
     */
    public int PatrolStopControlAuth; //巡店是否需要校验距离 有OAPatrolStopControlAuth等于0时,才可以强制签出 0=不需要 ,1=需要
    public int PatrolControlAuth;//用于判断是否显示费用报销
    public int PatrolOrderControlAuth;//用于判断是否显示订货单密码控制
    

    /**
     * For logging. Principles prints only the first principal's name, or the list itself when it
     * is null or empty, which keeps the output short.
     */
    @Override
    public String toString() {
        return "Store{" +
                "ID=" + ID +
                ", Name='" + Name + '\'' +
                ", ContactName='" + ContactName + '\'' +
                ", Tel='" + Tel + '\'' +
                ", CreateTime='" + CreateTime + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", Address='" + Address + '\'' +
                ", Latitude=" + Latitude +
                ", Longitude=" + Longitude +
                ", Remark='" + Remark + '\'' +
                ", StoreScaleID=" + StoreScaleID +
                ", StoreScaleName='" + StoreScaleName + '\'' +
                ", StoreGroupID=" + StoreGroupID +
                ", StoreGroupName='" + StoreGroupName + '\'' +
                ", InChargeEmpID=" + InChargeEmpID +
                ", InChargeEmpName='" + InChargeEmpName + '\'' +
                ", Selected=" + Selected +
                ", PatrolStoreID=" + PatrolStoreID +
                ", FirstLetters='" + FirstLetters + '\'' +
                ", FullLetters='" + FullLetters + '\'' +
                ", PatrolStoreState=" + PatrolStoreState +
                ", CommonPhotos=" + CommonPhotos +
                ", Principles=" + (Principles == null || Principles.isEmpty() ? Principles : Principles.get(0).Name) +
                ", Province='" + Province + '\'' +
                ", City='" + City + '\'' +
                ", District='" + District + '\'' +
                ", ProvinceCenterLat=" + ProvinceCenterLat +
                ", ProvinceCenterLon=" + ProvinceCenterLon +
                ", CityCenterLat=" + CityCenterLat +
                ", CityCenterLon=" + CityCenterLon +
                ", DistrictCenterLat=" + DistrictCenterLat +
                ", DistrictCenterLon=" + DistrictCenterLon +
                ", PatrolStoreDetail=" + PatrolStoreDetail +
                ", Distance=" + Distance +
                ", BUserCode=" + BUserCode +
                ", BTypeID=" + BTypeID +
                ", RecentFollowUpDate='" + RecentFollowUpDate + '\'' +
                '}';
    }
}
