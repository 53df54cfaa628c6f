/*
 * Return value holding a list of Employee records and a Finish flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Employee;

import java.util.ArrayList;

public class AddressListRV extends BaseReturnValue {

    public boolean Finish;

    /**
     * 查询地址表中的记录
     */
    public ArrayList<Employee> Employees;
}
