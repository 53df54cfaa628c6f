/*
 * Serializable holder pairing an ID string with a full name; toString shows both fields in quotes
 * and prints null for an unset one.
 */
package com.ixlevel.checkin.entity.hh;

import java.io.Serializable;

/**
 * 描述：用户别名
 */
public class SelfData implements Serializable {
    //业务员ID
    public String STypeID;
    //姓名
    public String FullName;

    @Override
    public String toString() {
        return "SelfData{" +
                "STypeID='" + STypeID + '\'' +
                ", FullName='" + FullName + '\'' +
                '}';
    }
}
