/*
 * Holds the remembered sign-in details: companyName and tel are private behind accessors, while
 * EFullName is public and also has a getter and setter, so it can be set either way.
 */
package com.ixlevel.checkin.vo;

import java.io.Serializable;

/**
 * 登录信息 kept between sign-ins: the company and employee last used, and a phone number.
 */
public class LoginInfo implements Serializable {

    private String companyName;//公司名称
    public String EFullName;//员工姓名
    private String tel;//手机号

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEFullName() {
        return EFullName;
    }

    public void setEFullName(String EFullName) {
        this.EFullName = EFullName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
