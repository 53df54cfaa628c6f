/*
 * Response listing BusinessTrip records, and the no-argument constructor leaves the list null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.BusinessTrip;

import java.util.ArrayList;

public class GetBusinessTripApplysRV extends BaseReturnValue {
	public ArrayList<BusinessTrip> BusinessTrips;
	public GetBusinessTripApplysRV(){
		
	}

}
