/*
 * Request for a shared product type by ID or search name.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetSharePTypeIn extends BaseIN {

    /**
     * 商品ID
     */
    public String PTypeID;

    /**
     * 检索条件
     */
    public String PFullName;


}
