/*
 * Response wrapping a single BusinessTrip, which stays null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.BusinessTrip;

public class GetBusinessTripDetailRV extends BaseReturnValue {

    public BusinessTrip BusinessTrip;

    public GetBusinessTripDetailRV() {

    }
}
