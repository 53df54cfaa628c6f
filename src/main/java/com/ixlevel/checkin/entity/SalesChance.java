/*
 * Holds one sales opportunity: customer, creator and principal employees, name, amount, remark,
 * stage, type, source, dates and linked employee groups.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 单个机会记录
 */

public class SalesChance implements Serializable {

    private static final long serialVersionUID = -320058392330774934L;
    public int ID;
    public Employee CreateEmp;
    public int CustomerID;
    public String CustomerName;
    /**
     * PrincipalEmployeeID and PrincipalEmp are held separately; nothing here keeps them in step.
     */
    public int PrincipalEmployeeID;
    public String Name;//机会名
    public double Amount;//金额
    public String Remark;//备注
    public int SalesStageType;//销售阶段
    public String CreateTime;
    public String UpdateTime;
    public String DeadLine;//截止时间
    public ArrayList<EmployeeGroup> EmployeeGroups;
    public Employee PrincipalEmp;
    public int SalesChanceType;
    public int SourceType;

    public SalesChance() {
    }
}
