/*
 * Lists the copy-to audiences: none, company, group or employee.
 */
package com.ixlevel.checkin.enmu;

public enum CopyToMode {
    //无抄送人，全公司可见，部门可见，员工可见
    None, CopyToCompany, CopyToGroup, CopyToEmployee
}
