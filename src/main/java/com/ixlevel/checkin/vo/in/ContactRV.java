/*
 * Return value wrapping a single Contact alongside whatever BaseReturnValue carries.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Contact;

public class ContactRV extends BaseReturnValue{
    public Contact Contact;
}
