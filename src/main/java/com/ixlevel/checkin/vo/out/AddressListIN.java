/*
 * Adds a TimeMillis value to BaseIN; the CompanyID accessors here read and write the field
 * inherited from BaseIN.
 */
package com.ixlevel.checkin.vo.out;

public class AddressListIN extends BaseIN {
    public long TimeMillis;//最大更新时间

    public int getCompanyID() {
        return CompanyID;
    }

    public long getTimeMillis() {
        return TimeMillis;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public void setTimeMillis(long timeMillis) {
        TimeMillis = timeMillis;
    }
}
