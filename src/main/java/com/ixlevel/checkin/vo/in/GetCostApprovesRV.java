/*
 * Response listing Cost records under CostApproves, and the constructor sets nothing.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Cost;

import java.util.ArrayList;

public class GetCostApprovesRV extends BaseReturnValue {
	public ArrayList<Cost> CostApproves;

	public GetCostApprovesRV() {

	}

}
