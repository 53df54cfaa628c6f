/*
 * Limit-check request for one store. VchType and VchCode are optional and are sent as 0 when not
 * used.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CheckLimitIn extends BaseIN {

    /**
     * 门店ID
     */
    public int PatrolStoreID;

    /**
     * 非必填写0
     */
    public int VchType;

    /**
     * 非必填写0
     */
    public int VchCode;

}
