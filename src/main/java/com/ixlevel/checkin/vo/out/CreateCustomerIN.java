/*
 * Bundles a nested CustomerIN with principal and group ID lists on top of BaseIN; the accessors
 * only get and set these three fields.
 */
package com.ixlevel.checkin.vo.out;

import java.util.ArrayList;

public class CreateCustomerIN extends BaseIN {

    public CustomerIN CustomerIN;
    public ArrayList<Integer> CustomerPrincipalIDs;
    public ArrayList<Integer> GroupIDs;

    public CustomerIN getCustomerIN() {
        return CustomerIN;
    }

    public ArrayList<Integer> getCustomerPrincipalIDs() {
        return CustomerPrincipalIDs;
    }

    public ArrayList<Integer> getGroupIDs() {
        return GroupIDs;
    }

    public void setCustomerIN(CustomerIN customerIN) {
        this.CustomerIN = customerIN;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits the caller makes to it
     * show up in this request.
     */
    public void setCustomerPrincipalIDs(ArrayList<Integer> customerPrincipalIDs) {
        this.CustomerPrincipalIDs = customerPrincipalIDs;
    }

    public void setGroupIDs(ArrayList<Integer> groupIDs) {
        this.GroupIDs = groupIDs;
    }
}
