/*
 * Extends the date range filter with sales opportunity criteria: principals, groups, permission
 * range type and name, sort order and a multiple-choice flag.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 销售机会筛选排序条件实体
 */

public class SalesChanceFilter extends DateRangeInfo implements Serializable {


    private static final long serialVersionUID = 8652149534209263225L;
    public ArrayList<Employee> PrincipalEmployees;// 负责人列表
    public String DateRangeName; // 范围名称
    public int QueryRangeType; // 查询的权限范围类型
    public String WatchRangeName; // 查看权限范围名称
    public int SalesChanceOrder; // 排序方式
    public ArrayList<EmployeeGroup> Groups;
    public boolean mulityChoice;
}
