/*
 * Employee data on top of BaseIN: group, name, phone and remark, plus accessors that also reach
 * the inherited CompanyID.
 */
package com.ixlevel.checkin.vo.out;

public class CreateEmployeeIN extends BaseIN {

    public int GroupID;
    public String Name;
    public String TelNumber;
    public String Remark;

    /**
     * CompanyID lives in BaseIN and has no initializer there, so it reads 0 until setCompanyID or
     * a direct write fills it.
     */
    public int getCompanyID() {
        return CompanyID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public String getName() {
        return Name;
    }

    public String getRemark() {
        return Remark;
    }

    public String getTelNumber() {
        return TelNumber;
    }

    public void setCompanyID(int CompanyID) {
        this.CompanyID = CompanyID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public void setTelNumber(String TelNumber) {
        this.TelNumber = TelNumber;
    }
}
