/*
 * The result of updating a leave record: the check-user entry with its comment and pass time, and
 * an integer State.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.VacationRecordCheckUser;

public class UpdateVacationRV extends BaseReturnValue {

    /**
     * VacationRecordCheckUser : {"Comment":"113111231","PassTime":"\/Date(1465896418093+0800)\/"}
     * State : 1
     */

    public VacationRecordCheckUser VacationRecordCheckUser;
    public int State;
}
