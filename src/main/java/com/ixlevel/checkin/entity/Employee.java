/*
 * Holds one employee record as public fields with bean-style getters and setters, plus string
 * constants naming a table and its columns. It implements ChoiceAdapterInterface, so a choice list
 * can use ID as the value and Name as the label, and toString returns that same label. Because the
 * class is Serializable, an instance can be passed whole, together with its nested Company and
 * report objects.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.view.dialog.ChoiceAdapterInterface;

import java.io.Serializable;

public class Employee implements Serializable, ChoiceAdapterInterface {

    /**
     * The constant values do not always match the field names: COLUMN_GROUP_ID is "GroupId" while
     * the field is GroupID, and COLUMN_PINYIN_FIRST_LETTERS is "FirstLetters". Code that maps
     * fields to columns must use these values, not the field names.
     */
    public static final String TABLE_NAME = "Employee";
    public static final String COLUMN_ID = "ID";
    public static final String COLUMN_GROUP_ID = "GroupId";
    public static final String COLUMN_GROUP_NAME = "GroupName";
    public static final String COLUMN_NAME = "Name";
    public static final String COLUMN_PHONE_NUM = "PhoneNum";
    public static final String COLUMN_PHONE_EXTENSION = "PhoneExtension";
    public static final String COLUMN_QQ = "QQ";
    public static final String COLUMN_EMAIL = "Email";
    public static final String COLUMN_INTRODUCTION = "Introduction";
    public static final String COLUMN_PHOTO = "Photo";
    public static final String COLUMN_TEL = "TelNumber";
    public static final String COLUMN_ISDELETED = "IsDeleted";
    public static final String COLUMN_PINYIN = "PinYin";
    public static final String COLUMN_PINYIN_FIRST_LETTERS = "FirstLetters";
    public static final String COLUMN_TIMEMILLIS = "TimeMillis";

    /**
     * Java serialization checks this value on read, so changing it makes previously serialized
     * Employee data fail to load with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    public String RongyunToken;
    public int CompanyID;
    public int GroupID;
    public String GroupName;
    public String Name;
    public String PhoneNum; //联系方式
    public String PhoneExtension; //分机号码
    public String QQ;
    public String Email;
    public String Introduction;
    public String Photo;
    public String TelNumber;
    public String TelSnNumber;
    public boolean IsMonitoring;// 是否监控
    public boolean IsAdmin;    //是否是企业管理员

    /**
     * Serializing an Employee also writes this reference when it is non-null, so its runtime type
     * must be serializable at that point, or writing throws NotSerializableException.
     */
    public Company Company;
    public int ID;
    public String CreateDate;
    public String Address;
    public String Note; //备注
    public String Remark;
    public int ParID;
    public String DTypeID;
    public String DFullName;
    public int Sort;
    public int Level;
    public String ETypeID;
    public long TimeMillis;
    public int Permission; //0表示没有权限，1表示只读权限，2表示完全权限
    public int Roles; // 角色(0：系统管理员，1：系统操作员)
    public String PinYin;
    public String FirstLetters;
    public int ClientMenuPermissions;// 权限标识
    public boolean IsDeleted;
    // 打卡人电机稽核
    public boolean IsAttendanceCheckUser;
    public boolean IsCostCheckUser;

    public int TodayCheckInCount;//今日打卡次数
    public double TodayMileages;//今日行驶里程

    public boolean IsFmcgOrderCheckUser; //是否是单据审核人
    public boolean IsBusinessTripCheckUser;

    public boolean IsChecked;
    public boolean next; // 用于标识是否下一级有人数据，true表示有，false表示没有

    /**
     * Like Company, these nested objects are written along with the Employee when they are
     * non-null, so each must be serializable whenever it is set.
     */
    public DailyReport DailyReport;
    public WeeklyReport WeeklyReport;
    public MonthlyReport MonthlyReport;


    public int OperatorType;//业务员类型（0 无，1  签到开单，2 帮助开单，3 帮助拜访 4 送货员 5 导购员6 叫货员 7 巡店员)

    /**
     * Starts false for every new instance; deserialization restores the stored value instead of
     * running this initializer again.
     */
    public boolean IsOnclick = false;

    /**
     * Each accessor reads or writes the public field directly with no checks, so a caller using
     * the field itself gets the same result.
     */
    public String getAddress() {
        return Address;
    }

    public int getClientMenuPermissions() {
        return ClientMenuPermissions;
    }

    public int getCompanyID() {
        return CompanyID;
    }

    public String getEmail() {
        return Email;
    }

    public int getGroupID() {
        return GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public int getID() {
        return ID;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public String getName() {
        return Name;
    }

    public String getNote() {
        return Note;
    }

    public String getPhoneExtension() {
        return PhoneExtension;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public String getPhoto() {
        return Photo;
    }

    public String getQQ() {
        return QQ;
    }

    public String getRemark() {
        return Remark;
    }

    public int getRoles() {
        return Roles;
    }

    public String getTelNumber() {
        return TelNumber;
    }

    public String getTelSnNumber() {
        return TelSnNumber;
    }

    public long getTimeMillis() {
        return TimeMillis;
    }

    public int getTodayCheckInCount() {
        return TodayCheckInCount;
    }

    public boolean isIsAdmin() {
        return IsAdmin;
    }

    public boolean isIsMonitoring() {
        return IsMonitoring;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setClientMenuPermissions(int clientMenuPermissions) {
        ClientMenuPermissions = clientMenuPermissions;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public void setIsAdmin(boolean isAdmin) {
        IsAdmin = isAdmin;
    }

    public void setIsMonitoring(boolean isMonitoring) {
        IsMonitoring = isMonitoring;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setNote(String note) {
        Note = note;
    }

    public void setPhoneExtension(String phoneExtension) {
        PhoneExtension = phoneExtension;
    }

    public void setPhoneNum(String phoneNum) {
        PhoneNum = phoneNum;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setRoles(int roles) {
        Roles = roles;
    }

    public void setTelNumber(String telNumber) {
        TelNumber = telNumber;
    }

    public void setTelSnNumber(String telSnNumber) {
        TelSnNumber = telSnNumber;
    }

    public void setTimeMillis(long timeMillis) {
        TimeMillis = timeMillis;
    }

    public void setTodayCheckInCount(int todayCheckInCount) {
        TodayCheckInCount = todayCheckInCount;
    }

    /**
     * Gives the int ID boxed as an Integer, so compare values with equals rather than ==; an ID
     * that was never set gives 0.
     */
    @Override
    public Object value() {
        return ID;
    }

    /**
     * The label is Name as stored, which is null if it was never set.
     */
    @Override
    public String toLabel() {
        return Name;
    }

    /**
     * Delegates to toLabel, so printing or concatenating an Employee gives its Name, or the text
     * "null" when Name is unset.
     */
    @Override
    public String toString() {
        return toLabel();
    }
}
