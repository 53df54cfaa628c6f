package com.ixlevel.checkin.vo.out;

/** 企业沟通-删除消息的批注
 * 入参
 * 公共属性
 * StatusReplyID:消息的评论ID
 */

        public class DeleteStatusReplyIN  extends BaseIN{
    /**
     * Only a public field with no accessors; it defaults to 0 if not assigned.
     */
    public int StatusReplyID;
}
