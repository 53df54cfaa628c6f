/*
 * Request naming one bill by BillNumberID and BillType, with patrol store IDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class OrderDetailIn extends BaseIN {
    public int BillNumberID;
    public int BillType;
    public int PatrolStoreID;
    public int PatrolStoreItemID;

}
