/*
 * The result of updating a cost claim: the checker's comment object and an integer State, laid out
 * as in the sample above.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.CostCheckUserComment;

public class UpdateCostRV extends BaseReturnValue {

    /**
     * CostCheckUserComment : {"Comment":"测试","PassTime":"\/Date(1465296434270+0800)\/","CompanyID":65547,"PrCostCheckID":6,"CheckUserID":20650,"State":0,"CheckTime":"\/Date(-62135769600000+0800)\/","ID":7,"IsRead":0}
     * State : 1
     */

    public CostCheckUserComment CostCheckUserComment;
    public int State;
}
