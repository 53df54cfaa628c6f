/*
 * A request pairing a Customer with a list of group IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Customer;

import java.util.ArrayList;

public class UpdateNewCustomerIN {
    public Customer Customer;

    public ArrayList<Integer> GroupIDs;

    /**
     * Creates an empty Customer so its fields can be set right away, while GroupIDs stays null.
     */
    public UpdateNewCustomerIN(){
        this.Customer = new Customer();
    }
}
