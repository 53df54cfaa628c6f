package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

/**
 *@desc 活动消耗 请求
 */
public class CreateActivityRecordIn extends BaseIN {

    /**
     *@desc 名称
     */
    public String Name;

    /**
     *@desc 审批单ID
     */
    public int ApprovalItemID;

    /**
     *@desc 开始时间
     */
    public String BeginDate;

    /**
     *@desc 结束时间
     */
    public String EndDate;

    /**
     *@desc 地址
     */
    public String Address;

    /**
     *@desc 总费用
     */
    public double Amount;

    /**
     *@desc 备注
     */
    public String Description;

    /**
     *@desc 抄送方式
     */
    public int CopyToMode;

    /**
     *@desc 抄送目标ID列表
     */
    public List<Integer> CopyToEmployeeIDOrEmployeeGroupIDs;

    /**
     *@desc 审批人列表
     */
    public List<Integer> ApproverIDs;

    /**
     *@desc 图片
     */
    public List<PhotoKey> PhotoKeys;
}
