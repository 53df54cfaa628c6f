/*
 * Reply holding one status, a list of its replies and a HasNext paging flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;
import com.ixlevel.checkin.entity.status.StatusReply;

import java.util.ArrayList;

public class GetStatusDetailRV extends BaseReturnValue {
    public Status Status;
    public ArrayList<StatusReply> StatusReplies;
    public boolean HasNext;
}
