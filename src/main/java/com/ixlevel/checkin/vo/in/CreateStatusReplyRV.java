/*
 * Return value that adds one public StatusReply field to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.status.StatusReply;

public class CreateStatusReplyRV extends BaseReturnValue {
    public StatusReply StatusReply;
}
