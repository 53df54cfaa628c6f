/*
 * Submits a cost record into approval. It carries the amount as a double, the cost type, theme and
 * description. Its copy-to mode, ID lists and photo keys have the same names and types as those in
 * CreateBusinessTripRecordIn.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class CreateCostRecordIn extends BaseIN {
    /**
     * 金额(元)
     */
    public double Amount;

    /**
     * 费用类型
     */
    public int CostTypeID;

    /**
     * 描述
     */
    public String Description;

    /**
     * 主题
     */
    public String Theme;

    /**
     * 提交时更新的服务器的费用记录id（新增时：0）
     */
    public int ApprovalItemID;

    public int CopyToMode;

    public List<Integer> CopyToEmployeeIDOrEmployeeGroupIDs;

    public List<Integer> ApproverIDs;

    public List<PhotoKey> PhotoKeys;
}
