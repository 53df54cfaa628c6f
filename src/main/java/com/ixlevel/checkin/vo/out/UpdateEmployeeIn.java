/*
 * Request holding an employee's editable profile strings plus a group ID. Only GroupID, Name,
 * Remark and TelNumber have accessors; the other five fields are set through their public fields.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateEmployeeIn extends BaseIN {

    public String Email;
    public int GroupID;
    public String Introduction;
    public String Name;
    public String PhoneExtension;
    public String PhoneNum;
    public String QQ;
    public String Remark;
    public String TelNumber;

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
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

    public void setName(String name) {
        Name = name;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setTelNumber(String telNumber) {
        TelNumber = telNumber;
    }
}
