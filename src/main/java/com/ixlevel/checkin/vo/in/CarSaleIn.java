/*
 * Request limited to one warehouse, given by its KTypeID string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class CarSaleIn extends BaseIN {
    /**
     * 仓库ID
     */
    public String KTypeID;
}
