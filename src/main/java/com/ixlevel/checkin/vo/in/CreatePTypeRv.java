/*
 * Return value that adds one public PType field to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PType;

public class CreatePTypeRv extends BaseReturnValue {
    public PType PType;
}
