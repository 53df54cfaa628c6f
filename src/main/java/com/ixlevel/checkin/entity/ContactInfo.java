/*
 * Plain holder for a name, phone number and email address, with no behaviour.
 */
package com.ixlevel.checkin.entity;

public class ContactInfo {
    public String name;
    public String phone;
    public String email;
}
