/*
 * An edit request that wraps one StoreProductDistribution in Obj. It also holds the patrol-store
 * item ID, the space usage and the IDs of custom photos to delete.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.StoreProductDistribution;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class UpdateStoreProductDistributionIn extends BaseIN {
    public double SpaceUsage;
    public List<Integer> DeletedCustomPhotosIDs;
    public int PatrolStoreItemID;

    public StoreProductDistribution Obj;
}
