/*
 * Response for a contact home page holding one Contact, its Status list and a PageSize, none of
 * which the constructor sets.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Contact;
import com.ixlevel.checkin.entity.Status;

import java.util.ArrayList;

public class GetContactHomeRV extends BaseReturnValue {
	public int PageSize;
	public Contact Contact;
	public ArrayList<Status> Statuses;

	public GetContactHomeRV() {

	}
}
