/*
 * Result of creating a customer, giving the new ID, a millisecond time, the creation and update
 * times as strings, and employee groups.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.EmployeeGroup;

import java.util.ArrayList;

// 创建客户

public class CreateCustomerRV extends BaseReturnValue {

    public long TimeMillis;

    public int CustomerID;

    public String CreateTime;

    public String UpdateTime;

    public ArrayList<EmployeeGroup> Groups;
}
