package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;

/**
 * Links one employee to one store as a person in charge.
 */
public class StorePrincipal implements Serializable{
    /*门店负责人实体：
    StoreID (int): 门店ID
        EmployeeID (int): 员工ID
        Name 姓名 msg_datatype.String):
    Avatar (msg_datatype.String): 员工头像*/

    private static final long serialVersionUID = 1646412485721345L;
    /**
     * ID(int):门店负责人ID
     */
    public int ID;//门店负责人ID

    /**
     * CompanyID(int): 公司ID
     */
    public int CompanyID;//公司ID

    /**
     * StoreID(int): 门店ID
     */
    public int StoreID;//门店ID

    /**
     * EmployeeID(int): 员工ID
     */
    public int EmployeeID;//员工ID

    /**
     * Name(String):员工名称
     */
    public String Name;//员工名称
    
    public String Avatar;
}
