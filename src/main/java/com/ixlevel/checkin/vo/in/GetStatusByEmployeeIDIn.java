/*
 * Paged status request with an int filter type, 0 when unset.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class GetStatusByEmployeeIDIn extends BaseListIN {

    public int StatusFilterType;
}
