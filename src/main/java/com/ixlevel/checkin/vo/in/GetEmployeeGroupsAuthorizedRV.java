/*
 * Extends BaseReturnValue with a list of EmployeeGroup objects that starts empty rather than null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;

public class GetEmployeeGroupsAuthorizedRV extends BaseReturnValue {
    public ArrayList<EmployeeGroup> EmployeeGroups = new ArrayList<>();

}
