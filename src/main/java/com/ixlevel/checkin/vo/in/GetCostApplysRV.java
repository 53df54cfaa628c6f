/*
 * Response listing Cost records, which stay null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Cost;

import java.util.ArrayList;

public class GetCostApplysRV extends BaseReturnValue {
	public ArrayList<Cost> Costs;

	public GetCostApplysRV() {

	}
}
