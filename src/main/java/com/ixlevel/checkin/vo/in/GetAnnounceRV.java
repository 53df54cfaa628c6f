/*
 * Response holding one Announce and a PageSize, and the empty constructor leaves Announce null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Announce;

public class GetAnnounceRV extends BaseReturnValue {
	public int PageSize;
	public Announce Announce;

	public GetAnnounceRV() {

	}

}
