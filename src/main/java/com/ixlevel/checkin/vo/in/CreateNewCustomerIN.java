/*
 * Customer creation request. Customer starts as a new object, so it is non-null, while both ID
 * lists stay null until assigned.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Customer;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.ArrayList;

public class CreateNewCustomerIN extends BaseIN {


    public Customer Customer=new Customer();
    //客户负责人集合
    public ArrayList<Integer> CustomerPrincipalIDs;
    //关注分组集合
    public ArrayList<Integer> GroupIDs;
}
