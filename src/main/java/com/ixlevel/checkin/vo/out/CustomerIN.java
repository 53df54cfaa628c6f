/*
 * Request object for creating or editing a customer's base information; every field is public, but
 * getter and setter pairs cover only some of them.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 客户IN参数
 * 创建，修改客户基础信息
 */

public class CustomerIN extends BaseIN {

    public int ID;
    public String Name;
    public String WebSite;
    public double Latitude;
    public double Longitude;
    public String Remark;
    public String Address;
    /**
     * This CompanyID hides the one that BaseIN subclasses such as GetAnnouncesIN inherit, so code
     * holding the object as BaseIN reads a separate field from the one getCompanyID here returns.
     */
    public int CompanyID;
    public String TelNumber;
    public int CategoryID;
    /**
     * EmployeeID likewise hides the inherited EmployeeID that GetDailyReportsIN reads, and, like
     * CategoryID, IndustryID and NumberOfPeople, it has no accessor in this class.
     */
    public int EmployeeID;
    public int IndustryID;
    public int NumberOfPeople;
    public int getCompanyID() {
        return CompanyID;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWebSite() {
        return WebSite;
    }

    public void setWebSite(String webSite) {
        WebSite = webSite;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getTelNumber() {
        return TelNumber;
    }

    public void setTelNumber(String telNumber) {
        TelNumber = telNumber;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }
}
