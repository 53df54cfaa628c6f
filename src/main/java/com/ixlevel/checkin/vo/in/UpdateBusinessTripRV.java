/*
 * The result of updating a business trip: the checker's comment object plus an integer State, laid
 * out as in the sample above.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.BusinessTripCheckUserComment;

public class UpdateBusinessTripRV extends BaseReturnValue {

    /**
     * BusinessTripCheckUserComment : {"Comment":"1111111111","PassTime":"\/Date(1466574192600+0800)\/"}
     * State : 1
     */

    public BusinessTripCheckUserComment BusinessTripCheckUserComment;
    public int State;
}
