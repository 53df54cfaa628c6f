package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * describe:辅销订货实体类
 */
public class FmcgOrder implements Serializable{
    /**
     * A supporting-sales order. ApproveProcesses holds the approval steps, and State holds the
     * overall result.
     */
    private static final long serialVersionUID = -4097774990363129088L;
    public ArrayList<Integer> ApproverIDs;//审批人ID
    public List<PatrolStoreItemCustomFieldValue> Values;//自定义字段参数列表
    public ArrayList<FmcgOrderDetail> FmcgOrderDetails;//订货明细

    public String Number;//单据编号

    public String Remark;//备注

    public String CreateDate;//创建日期

    public int CreatorID;//创建者ID
    public int ID;//ID
    public int CompanyID;//公司ID
    public int PatrolStoreID;//巡店行为ID
    public int StoreID;//门店ID
    public String ApproverDate;//审批时间
    public int State;//审批状态  0=待审批,1=同意,2=不同意,3=作废
    public String EmployeeName;//审批人
    public int ApproveProcessId;//ApproveID 审批流ID
    public ArrayList<ApproveProcess> ApproveProcesses;//审批流列表

    public double StoreLat; //门店纬度
    public double StoreLng;//门店经度
    public String StoreAddress;//门店地址
    public String StoreName;//门店名称
    /**
     * Amount is a boxed Double, so it can be null when no total was sent. Unboxing it then throws.
     */
    public Double Amount; //总金额
    public boolean IsNeedAudit;
   
}
