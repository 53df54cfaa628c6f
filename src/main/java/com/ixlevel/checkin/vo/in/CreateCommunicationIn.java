/*
 * Request that adds or edits a business-contact comment on an approval item, with BusinessID
 * choosing which.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CreateCommunicationIn extends BaseIN {
    /**
     * 审批单ItemID
     */
    public int ApprovalItemID;

    /**
     * 企业往来信息ID 0：表示新增时，大于0：表示修改时
     */
    public int BusinessID;

    /**
     * 评论
     */
    public String Comment;
}
