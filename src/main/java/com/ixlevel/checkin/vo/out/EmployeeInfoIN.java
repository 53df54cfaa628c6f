/*
 * Request object for editing an employee's base contact details; each string field has a plain
 * getter and setter that assign the argument straight to the field.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 职员IN
 * 修改职员基础信息
 * a)	Email：Email
 * b)	Introduction：自我介绍
 * c)	Name：姓名
 * d)	PhoneExtension：分机号
 * e)	PhoneNum：手机号码
 * f)	QQ：QQ
 * g)	TelNumber：国内电话
 * 入参
 * 公用属性名
 */
public class EmployeeInfoIN extends BaseIN{

    public String Email;
    public String Introduction;
    public String Name;
    public String PhoneExtension;
    public String PhoneNum;
    public String QQ;
    public String TelNumber;
    /**
     * GroupID is not listed in the class doc and has no getter or setter, so callers must read or
     * assign the public field directly; it stays 0 until set.
     */
    public int GroupID;

    public String getEmail() {
        return Email;
    }

    /**
     * The parameter shares the field's name, so this. is needed to assign the field rather than
     * the parameter to itself.
     */
    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getIntroduction() {
        return Introduction;
    }

    public void setIntroduction(String introduction) {
        Introduction = introduction;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getPhoneExtension() {
        return PhoneExtension;
    }

    public void setPhoneExtension(String PhoneExtension) {
        this.PhoneExtension = PhoneExtension;
    }

    public String getPhoneNum() {
        return PhoneNum;
    }

    public void setPhoneNum(String PhoneNum) {
        this.PhoneNum = PhoneNum;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getTelNumber() {
        return TelNumber;
    }

    public void setTelNumber(String TelNumber) {
        this.TelNumber = TelNumber;
    }


}
