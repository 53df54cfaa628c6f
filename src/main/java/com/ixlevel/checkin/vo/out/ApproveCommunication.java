package com.ixlevel.checkin.vo.out;

/**
 * Approval record. ApproveType holds one of the constants below.
 */
public class ApproveCommunication {
    /**
     * Codes 0 to 3. ApproveType is meant to hold one of these values.
     */
    static final public int Order = 0;//订单
    static final public int Vacation = 1;//假期申请
    static final public int Cost = 2;//费用申请
    static final public int BusinessTrip = 3;//出差外勤

    public int ID;
    public int CompanyID;
    public int ApproveID;//审批人员工编号
    public int CreatorID;//发起人员工编号
    public int ApproveType;//见上
    public String CreateDate;//创建时间
    public String UpdateDate;//更新时间
    public String Content;//内容
}
