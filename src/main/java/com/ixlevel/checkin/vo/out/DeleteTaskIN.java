package com.ixlevel.checkin.vo.out;

/** 企业沟通-删除任务
 * 入参
 * 公共属性
 * TaskID
 *
 */

public class DeleteTaskIN extends BaseIN {
    /**
     * Only a public field with no accessors; it defaults to 0 if not assigned.
     */
    public int TaskID;
}
