/*
 * Wraps one Status entity and an integer PhotoLength on top of BaseIN.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.Status;

public class CreateStatusIN extends BaseIN {

    public Status Status;
    public int PhotoLength;

}
