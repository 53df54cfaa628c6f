/*
 * Holds one sales lead as sent by the server: contact and company, follow-up state and source
 * codes, the principal employee, and the departments that may see it.
 */
package com.ixlevel.checkin.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 销售线索
 */
public class Leads implements Serializable {

    public int ID;
    public String Name;//联系人姓名
    public String CompanyName;//公司名称
    public String TelNumber;//电话
    public String Remark;//备注
    /**
     * LeadsStateTypeEnum value.
     */
    public int StateType;//跟进状态
    /**
     * SourceTypeEnum value.
     */
    public int SourceType;//来源
    /**
     * 0 when the lead is in the pool and has no principal.
     */
    public int PrincipalEmployeeID;//负责人ID
    /**
     * The principal's details beside PrincipalEmployeeID; the lead in the pool has no principal to
     * fill it from.
     */
    public Employee PrincipalEmp;//负责人
    public ArrayList<EmployeeGroup> EmployeeGroups;//可见部门
    public String UpdateTime;//更新时间
}
