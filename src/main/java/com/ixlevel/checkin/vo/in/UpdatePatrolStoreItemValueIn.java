/*
 * An edit request for one PatrolStoreItemValue, with the space usage and the IDs of custom photos
 * to delete.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemValue;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class UpdatePatrolStoreItemValueIn extends  BaseIN {
    public double SpaceUsage;

    public List<Integer> DeletedCustomPhotosIDs;

    public PatrolStoreItemValue Value;
}
