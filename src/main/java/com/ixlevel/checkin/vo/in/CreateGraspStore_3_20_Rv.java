/*
 * Return value that adds one BType2 customer entity, named BType.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.hh.BType2;

public class CreateGraspStore_3_20_Rv extends BaseReturnValue {
    public BType2 BType;
}
