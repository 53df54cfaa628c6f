/*
 * Response holding the list of approvers as Employee objects, on top of the common return fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.Employee;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

/** 获取审批人
 * 返回审批人列表
 */

public class GetApproverRv extends BaseReturnValue {

    public ArrayList<Employee> Employees;
}
