/*
 * Returns the reviewers attached to a vacation record, together with an int code for the node
 * state.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VacationRecordCheckUser;

import java.util.ArrayList;

public class GetVacationRecordCheckUserRV extends BaseReturnValue {
    /**
     * 节点状态
     */
    public int State;

    public ArrayList<VacationRecordCheckUser> VacationRecordCheckUsers;
}
