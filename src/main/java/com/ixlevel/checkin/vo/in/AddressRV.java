/*
 * Return value carrying one address string, reached through the field or its accessors.
 */
package com.ixlevel.checkin.vo.in;

public class AddressRV extends BaseReturnValue {
    public String Address;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }
}
