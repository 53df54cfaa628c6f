/*
 * Request object carrying only the ID of the contact to delete.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 删除联系人
 *
 * 入参：ContactID：要删除的联系人ID
 */

public class DeleteContactIN extends BaseIN {
    public int ContactID;
}
