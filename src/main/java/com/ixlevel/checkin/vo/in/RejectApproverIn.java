/*
 * Request carrying ApprovalItemID, Comments, CurruntSort, IsEnd, ApplyType, business and employee
 * IDs, and a copy mode with a CopyInfo list.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.CopyInfo;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class RejectApproverIn extends BaseIN {
    public int ApprovalItemID;
    public String Comments;
    public int CurruntSort;
    public boolean IsEnd;
    public int ApplyType;

    public int BusinessID;
    public int ApplyEmployeeID;
    public int CopyToMode;
    public List<CopyInfo> CopyInfos;
}
