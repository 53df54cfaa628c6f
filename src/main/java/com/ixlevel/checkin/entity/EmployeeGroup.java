/*
 * Models one node of a group tree: a group holds its direct members in Employees and its child
 * groups in EmployeeGroups, alongside ParID and Level. Further fields carry a trimmed tree's
 * string IDs and stock totals.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class EmployeeGroup implements Serializable {

    private static final long serialVersionUID = -676659991847478399L;
    public int CompanyID;
    public int ID;
    public int ParID;
    public int Level;
    public int CostingAuth;
    public String Name;
    public boolean IsChecked;

    /**
     * Starts as an empty list so size() and iteration work on a new group, but setEmployees can
     * still replace it with null.
     */
    public ArrayList<Employee> Employees = new ArrayList<>();
    public ArrayList<EmployeeGroup> EmployeeGroups = new ArrayList<>();

    public int SonCount; // 下级人员个数
    public int SonNum; // 下级节点数量

    // 在【库存查询】模块，裁剪的树结构使用
    public String hh_ID;
    public String hh_ParID;
    // 在【库存查询】模块，记录当前组的子元素库存
    public double stockQty;
    public double stockSum;
    // 在【库存查询】模块，记录当前选择的仓库编号
    public String stockCode;

    public int getCompanyID() {
        return CompanyID;
    }

    public ArrayList<Employee> getEmployees() {
        return Employees;
    }

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public void setCompanyID(int companyID) {
        CompanyID = companyID;
    }

    public void setEmployees(ArrayList<Employee> employees) {
        Employees = employees;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public void setName(String name) {
        Name = name;
    }

    /**
     * Counts only direct employees and returns 0 when Employees is null. Members of child groups
     * are not counted: a group with 2 employees and a child group of 5 returns 2.
     */
    public int size() {
        return Employees == null ? 0 : Employees.size();
    }
}
