/*
 * Request holding one customer ID. Its only constructor needs that ID, so the class has no
 * no-argument constructor.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class ChkbVchArtotalIn extends BaseIN {

    public ChkbVchArtotalIn(String BTypeID) {
        this.BTypeID = BTypeID;
    }

    /**
     * 客户ID
     */
    public String BTypeID;
}
