/*
 * Response wrapping a single Cost, which stays null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Cost;

public class GetCostDetailRV extends BaseReturnValue {

    public Cost Cost;

    public GetCostDetailRV() {

    }

}
