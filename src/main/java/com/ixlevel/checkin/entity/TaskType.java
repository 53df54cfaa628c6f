/*
 * Serializable id, name and remark for a task type, reachable both as public fields and through
 * getters and setters that read and assign those same fields.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

/**
 * 任务类型
 */
public class TaskType implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 741268970995973609L;
    public int ID;
    public String Name;
    public String Remark;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setID(int myID) {
        this.ID = myID;
    }

    public void setName(String myName) {
        this.Name = myName;
    }

    public void setRemark(String myRemark) {
        this.Remark = myRemark;
    }

}
