package com.ixlevel.checkin.vo.out;

/** 获取联系人的互动记录
 * 入参：ContactID: 要获取的联系人ID
 *       LastItemID：起始ID
 */

public class GetContactHomeIN extends BaseIN {
    /**
     * LastItemID of 0 is what an unset start ID sends.
     */
    public int ContactID;
    public int LastItemID;
}
