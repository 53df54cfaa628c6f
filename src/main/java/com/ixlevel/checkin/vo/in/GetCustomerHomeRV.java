/*
 * Response for a customer home page holding one Customer, its Status list and a PageSize, none of
 * which the constructor sets.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.entity.Status;

import java.util.ArrayList;

public class GetCustomerHomeRV extends BaseReturnValue {
	public int PageSize;
	public Customer Customer;
	public ArrayList<Status> Statuses;

	public GetCustomerHomeRV() {

	}

}
