/*
 * Request holding three strings, admin name, company name and phone number, each public and
 * mirrored by a getter and setter that store values unchecked.
 */
package com.ixlevel.checkin.vo.out;

public class PhoneMsgIN extends BaseIN {
    public String AdminName;
    public String CompanyName;
    public String Tel;

    public String getAdminName() {
        return AdminName;
    }

    public void setAdminName(String adminName) {
        AdminName = adminName;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        CompanyName = companyName;
    }

    public String getTel() {
        return Tel;
    }

    public void setTel(String tel) {
        Tel = tel;
    }
}
