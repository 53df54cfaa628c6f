package com.ixlevel.checkin.entity.fmcg;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A sales-volume document. Its State numbering differs from FmcgOrder: here 4 means agreed, while
 * in FmcgOrder 1 means agreed.
 */
public class FmcgSaleAmount implements Serializable{ /**
     * 销售单
     */
    private static final long serialVersionUID = 1L;
    /*
    ID(int): FmcgOrder表的ID,= 0 新增,!= 0 更新
CompanyID(int):
CreatorID(int):创建人员工ID
PatrolStoreID(int): 巡店ID
StoreID(int): 门店ID
Remark(msg_datatype.String):备注
CreateDate(msg_datatype.String):创建时间
ApproveProcessId(int):审核中填
ApproverIDs(List<int>):审核人ID列表(空表示不需要审核，自动新增状态为同意)
Values(List<PatrolStoreItemCustomFieldValue>):自定义字段参数列表
FmcgOrderDetails(List<FmcgOrderDetail>):辅销订货产品明细
     */

    public int State;//状态（1.待审批,2.不同意，3= 作废，4=同意，5=撤销）
    /**
     * An ID of 0 means create and any other value means update, as the field notes above say.
     */
    public int ID;//ID
    public int ApproveProcessId;//是否是审核中更新的
    public String StoreName;
    public ArrayList<FmcgSaleAmountDetails> FmcgSaleAmountDetails ;//订货明细

    public String Number;//编号
    public String Remark;//备注
    public String CreateDate;//创建日期

    public ArrayList<Integer> ApproverIDs;//审批人ID
    
    public int CreatorID;//创建者ID
    public int CompanyID;//公司ID
    public int PatrolStoreID;//巡店行为ID
    public int StoreID;//门店ID
    /**
     * The amount is a primitive double, so a missing total reads as 0 rather than null.
     */
    public double Amount;//总金额

    public List<PatrolStoreItemCustomFieldValue> Values;//自定义参数列表
    public ArrayList<ApproveProcess> ApproveProcesses;
}
