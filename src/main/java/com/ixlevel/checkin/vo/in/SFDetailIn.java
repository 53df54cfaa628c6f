/*
 * List query input with VchType, VchCode and PatrolStoreID ints.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class SFDetailIn extends BaseListIN {

    public int VchType;
    public int VchCode;
    public int PatrolStoreID;
}
