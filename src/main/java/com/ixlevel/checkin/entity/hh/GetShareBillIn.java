/*
 * Request input extending BaseIN that names a document by ErpBillCode, type and code.
 */
package com.ixlevel.checkin.entity.hh;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetShareBillIn extends BaseIN {

    public String ErpBillCode;
    public int VchType;

    public int VchCode;
}
