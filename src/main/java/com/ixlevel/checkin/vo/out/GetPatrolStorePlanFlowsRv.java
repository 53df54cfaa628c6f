/*
 * Return value that holds a list of PatrolStorePlanFlow entries, null unless assigned.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PatrolStorePlanFlow;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.List;

public class GetPatrolStorePlanFlowsRv extends BaseReturnValue{
    public List<PatrolStorePlanFlow> PatrolStorePlanFlows;
}
