/*
 * Request with the same nine fields as UpdateEmployeeIn, all public, and no accessors.
 */
package com.ixlevel.checkin.vo.out;

public class UpdateEmployeeInfoIn extends BaseIN {

    public String Name;
    public String PhoneNum;
    public String TelNumber;
    public String QQ;
    public String PhoneExtension;
    public String Email;
    public String Introduction;
    public String Remark;
    public int GroupID;

}
