/*
 * Registration form holding a company name, user name, phone number and code, all strings. Unlike
 * most request classes here, it does not extend BaseIN, so it carries none of the BaseIN fields;
 * each accessor reads or writes its field directly.
 */
package com.ixlevel.checkin.vo.out;

public class RegisterInputValue {

    public String CompanyName;
    public String UserName;
    public String Tel;
    public String Code;

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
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

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
