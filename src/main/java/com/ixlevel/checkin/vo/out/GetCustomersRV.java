/*
 * Response for the customer list with customers, group IDs, a group-change flag and a Finish flag;
 * only Customers has accessors, and they pass the same list reference through.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取客户列表的返回值
 * Customers 为 Customer数据集合（Customer类），IsGrouopsChanged 分组信息是否改变，GroupIDs 分组信息
 */

public class GetCustomersRV extends BaseReturnValue {

    public boolean IsGrouopsChanged;
    public List<Integer> GroupIDs;
    public ArrayList<Customer> Customers;
    public boolean Finish;

    public ArrayList<Customer> getCustomers() {
        return Customers;
    }

    public void setCustomers(ArrayList<Customer> Customers) {
        this.Customers = Customers;
    }


}
