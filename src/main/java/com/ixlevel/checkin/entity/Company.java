/*
 * Holds one company's data on top of BaseReturnValue: agent and company ids, name, remark, user
 * counts, a deadline string and a buy-out flag, each a public field with a direct getter and
 * setter except IsBuyOut.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.io.Serializable;

/**
 * 公司
 */
public class Company extends BaseReturnValue implements Serializable {

    /**
     * Must stay unchanged for previously serialized Company objects to deserialize.
     */
    public static final long serialVersionUID = -8258432312681801114L;

    public int AgentID;

    public int ID;

    public String Name;

    public String Remark;

    /**
     * Users, RegisteredUsers and ActivatedUsers are separate counts; nothing here checks that one
     * lies within another.
     */
    public int Users;

    public int RegisteredUsers;//注册用户

    public int ActivatedUsers;//激活用户

    public String DeadLine;
    /**
     * Boxed Boolean, so it is null until set; unboxing it in a condition then throws
     * NullPointerException.
     */
    public Boolean IsBuyOut;
    public int getActivatedUsers() {
        return ActivatedUsers;
    }

    public int getAgentID() {
        return AgentID;
    }

    public String getDeadLine() {
        return DeadLine;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public int getRegisteredUsers() {
        return RegisteredUsers;
    }

    public String getRemark() {
        return Remark;
    }

    public int getUsers() {
        return Users;
    }

    public void setActivatedUsers(int activatedUsers) {
        ActivatedUsers = activatedUsers;
    }

    public void setAgentID(int agentID) {
        AgentID = agentID;
    }

    public void setDeadLine(String deadLine) {
        DeadLine = deadLine;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setRegisteredUsers(int registeredUsers) {
        RegisteredUsers = registeredUsers;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public void setUsers(int users) {
        Users = users;
    }
}
