package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 * Leave request. The CopyTo and Approver lists are required only in the modes their comments name.
 */
public class CreateLeaveRecordIn extends BaseIN {
    /**
     * Defaults to 0 (personal leave) when the client omits it.
     */
    public int VacationType;//请假类型:0事假, 1病假, 2婚假, 3产假, 4陪产假, 5丧假, 6年假, 7调休, 8补休, 9其他, 10陪护假, 11看护假
    public String CreateDate;	//申请时间
    public String Reason;//事由
    public String BeginDate;//请假起始时间
    public String EndDate;	//请假结束时间
    public double BeginDays;//起始天数
    public double EndDays;//结束天数
    public double Days;//总天数
    /**
     * Defaults to 0 (no copy) when the client omits it.
     */
    public int CopyToMode;// 0不抄送; 1抄送给指定人或指定分组; 2抄送给所有下属
    public List<Integer> CopyToEmployeeIDOrEmployeeGroupIDs;//当抄送人员/分组时不能为空
    public List<Integer> ApproverIDs;//当需要审批时不能为空
    public List<PhotoKey> PhotoKeys;//请假卡片图片(EntityType=2)集合
    public int ApprovalItemID;//审批身份ID
}
