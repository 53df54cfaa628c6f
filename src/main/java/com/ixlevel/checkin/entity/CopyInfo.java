/*
 * Serializable pair of a display name and a numeric ID, each standing for either an employee or an
 * employee group.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;

public class CopyInfo implements Serializable {
    public String EmployeeIDOrEmployeeGroupName;
    public int EmployeeIDOrEmployeeGroupID;
}
