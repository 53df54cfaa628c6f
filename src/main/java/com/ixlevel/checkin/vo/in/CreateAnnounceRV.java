/*
 * Return value carrying one Announce, exposed both as a public field and through bean-style
 * accessors.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Announce;

public class CreateAnnounceRV extends BaseReturnValue {

    public Announce Announce;

    public Announce getAnnounce() {
        return Announce;
    }

    public void setAnnounce(Announce Announce) {
        this.Announce = Announce;
    }

    @Override
    public String toString() {
        // Uses Announce's own toString, and concatenation prints "null" when no announcement is
        // set.
        return "CreateAnnounceRV [Announce=" + Announce + "]";
    }

}
