/*
 * Builds a fresh EmployeeGroup on each call for the whole-company choice, with ID -1 and a fixed
 * name.
 */
package com.ixlevel.checkin.data;

import com.ixlevel.checkin.entity.EmployeeGroup;

/**
 * 构造特殊的部门项
 */
public class GroupFactory {

    /**
     * “全公司”：管理员选择部门时列在最前，ID为-1
     */
    public static EmployeeGroup create() {
        EmployeeGroup group = new EmployeeGroup();
        group.ID = -1;
        group.Name = "全公司";
        return group;
    }
}
