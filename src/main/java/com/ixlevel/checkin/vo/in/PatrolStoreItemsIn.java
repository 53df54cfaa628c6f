/*
 * Request naming one store by its int StoreID, extending BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class PatrolStoreItemsIn extends BaseIN {

    public int StoreID;
}
