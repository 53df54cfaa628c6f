/*
 * Request carrying one record ID as a public field, with a plain getter and setter.
 */
package com.ixlevel.checkin.vo.out;

public class GetVisitingCustomerRecordByIDIN extends BaseIN {
    public int ID;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }
}
