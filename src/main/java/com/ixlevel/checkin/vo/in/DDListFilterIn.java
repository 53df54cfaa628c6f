package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

/**
 * 收付款单列表筛选
 */
public class DDListFilterIn extends BaseListIN {


    /**
     * 控制返回哪些单据 1:返回true a)已作废(State=4) b)已审核(State=1) c)未审核(State=0) d)审核中(State=6)
     * 2:返回true a)所有的单据
     */
    public int BillType;
    /**
     * 开始日期--筛选条件
     */
    public String BeginDate;
    /**
     * 结束日期--筛选条件
     */
    public String EndDate;
    /**
     * 单据号--筛选条件
     */
    public String BillCode;
    /**
     * 往来单位ID--筛选条件
     */
    public String BID;
    /**
     * 往来单位名称--筛选条件
     */
    public String BType;
    /**
     * 员工ID--筛选条件
     */
    public String EID;
    /**
     * 员工名称--筛选条件
     */
    public String EType;
    /**
     * 操作员ID--筛选条件
     */
    public String PID;
    /**
     * 操作员名称--筛选条件
     */
    public String PType;
    /**
     * 科目ID--筛选条件
     */
    public String SID;
    /**
     * 科目名称--筛选条件
     */
    public String SType;
    /**
     * 部门ID--筛选条件
     */
    public String DID;
    /**
     * 部门名称--筛选条件
     */
    public String DType;
    /**
     * 仓库ID--筛选条件
     */
    public String KID;
    /**
     * 仓库名称--筛选条件
     */
    public String KType;


    /**
     * Defaults to 0 when the client omits it.
     */
    public int State;
}
