/*
 * Serializable record of one approver's decision on one document, where Type says which kind of
 * document it is and State holds the outcome.
 */
package com.ixlevel.checkin.entity.fmcg;

import java.io.Serializable;

public class ApproveProcess implements Serializable{
    private static final long serialVersionUID = -987894121470220012L;
    //审批流ID（不返回）
    public int ID;
    //公司ID（不返回）
    public int CompanyID;
    //审批人ID
    public int ApproverID;
    //单据ID
    public int BusinessID;
    //单据类型（0=辅销订货,1=销量审核）
    public int Type;
    //审批状态 0=待审批,1=同意,2=不同意,3=作废
    public int State;
    //审批时间
    public String ApproveDate;
    //审批意见
    public String Comment;
    
    
    
}
