/*
 * Response adding an ArrayList of store distribution quantities to BaseReturnValue; no other List
 * type can be assigned to it.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.StoreDistributionQuantity;
import com.ixlevel.checkin.vo.in.BaseReturnValue;

import java.util.ArrayList;

public class GetStoreQuantityDistributionRV extends BaseReturnValue {

    public ArrayList<StoreDistributionQuantity> StoreDistributionQuantityList;
}
