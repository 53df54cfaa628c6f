/*
 * Request that names one sales document by type, code, date and number, plus a store ID and an
 * integer unit-name flag.
 */
package com.ixlevel.checkin.vo;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetSaleOrderDetialIn extends BaseIN {
    public int VchType;

    public int VchCode;

    public String OrderDate;

    public String OrderNo;

    public int PatrolStoreID;

    public int NeedAssistUnitName;
	
}
