/*
 * Serializable login request extending BaseIN, carrying public string fields for the password and
 * its MD5 form, phone details, app version, company name and package list.
 */
package com.ixlevel.checkin.entity.login;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.io.Serializable;

public class LoginAuthorizationIn extends BaseIN implements Serializable {

    public String PassWord;        //密码
    public String EFullName;
    public String TelNumber;    //手机号
    public String TelSnNumber;    //手机sn号
    public String ClientVersion;        //app版本
    public String PhoneModel;        //手机型号
    public String SystemEdition;    //系统版本
    public String MPassWord;    //MD5密码
    public String CompanyName;    //企业名称
    public String AppList;       // 所有包名


}
