/*
 * Common base that most request classes here extend, holding session, identity and device fields.
 * Field initializers read OperatorID, DBName, EmployeeID and GraspETypeID from CacheUtils as each
 * instance is built, so an object keeps the values that were current at that moment even if the
 * cache changes later.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.utils.CacheUtils;
import com.ixlevel.checkin.utils.StringUtils;

public class BaseIN {
    public String Random;
    public String Token;// Token

    /**
     * Has no initializer, so it stays 0 until a caller sets it.
     */
    public int CompanyID;
    /**
     * Reads from the same source as EmployeeID, so the two start equal until a setter changes one
     * of them.
     */
    public int OperatorID = CacheUtils.getEmployeeId();//操作人
    public String DBName = CacheUtils.getString("DBName");//DB_Name

    public int MenuID;

    public int EmployeeID = CacheUtils.getEmployeeId();
    public String GraspETypeID = CacheUtils.getString("ETypeID");//用户身份最后登录身份，Social、Enterprise、System、Customer

    //手机类型
    public String RequestTelSnNumber;//手机序列号，Android的ID，IOS的UUID，WindowsPhone UUID，由登录返回UserID一起决定最后的设备号
    //版本号
    public int RequestVersion;

    public String getRandom() {
        return Random;
    }

    public void setRandom(String random) {
        this.Random = random;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }


    public int getMenuId() {
        return MenuID;
    }

    public int getEmployeeID() {
        return EmployeeID;
    }

    public void setMenuId(int menuId) {
        MenuID = menuId;
    }

    public void setEmployeeID(int employeeID) {
        EmployeeID = employeeID;
    }

    public int getOperatorID() {
        return OperatorID;
    }

    public void setOperatorID(int operatorID) {
        OperatorID = operatorID;
    }

    // 只在尚未设置设备号时赋值
    public void setTelSnNumber(String telSnNumber) {
        // A later call cannot replace a stored value: after setTelSnNumber("A"), a call to
        // setTelSnNumber("B") leaves "A"; assign the field directly to change it.
        if (StringUtils.isNullOrEmpty(RequestTelSnNumber))
            RequestTelSnNumber = telSnNumber;
    }
}
