/*
 * Request object carrying only the ID of the message to delete.
 */
package com.ixlevel.checkin.vo.out;

/**
 * 企业沟通：删除消息
 *
 */

public class DeleteStatusIN extends BaseIN {
    public int ID;
}
