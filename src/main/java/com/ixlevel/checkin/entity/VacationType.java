/*
 * Serializable id, name and remark for a leave type, with getters and setters that read and assign
 * the same public fields.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class VacationType implements Serializable {
    /**
     * Fixed serialVersionUID; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 4086905483466212569L;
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

    public void setID(int iD) {
        this.ID = iD;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

}
