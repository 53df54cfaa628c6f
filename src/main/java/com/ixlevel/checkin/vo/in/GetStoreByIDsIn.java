/*
 * Request for stores whose int IDs are listed in StoreIDs.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetStoreByIDsIn extends BaseIN {
    public List<Integer> StoreIDs;
}
