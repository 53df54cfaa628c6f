/*
 * Response listing BusinessTrip records under BusinessTripApproves, which the empty constructor
 * leaves null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.BusinessTrip;

import java.util.ArrayList;

public class GetBusinessTripApprovesRV extends BaseReturnValue {
	public ArrayList<BusinessTrip> BusinessTripApproves;
	public GetBusinessTripApprovesRV(){
		
	}
}
