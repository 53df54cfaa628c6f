/*
 * Response with a PageSize and an ApplyMsgs list that stays null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.ApplyMsg;

import java.util.ArrayList;

public class GetApplyMsgsRV extends BaseReturnValue {
	public int PageSize;
	public ArrayList<ApplyMsg> ApplyMsgs;

	public GetApplyMsgsRV() {

	}

}
