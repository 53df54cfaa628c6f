/*
 * An edit request that wraps an FmcgOrder through BaseObjIN. It holds the patrol-store IDs, and
 * custom field and photo changes come as separate add, update and delete lists. Lists that are not
 * set stay null.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.vo.out.BaseObjIN;

import java.util.List;

public class UpdateFmcgOrderIN extends BaseObjIN<FmcgOrder> {

    public int PatrolStoreID;
    public int PatrolStoreItemID;

    public double SpaceUsage;

    public List<Integer> DeletedCustomPhotosIDs;

    public List<PatrolStoreItemCustomFieldValue> AddValues;

    public List<Integer> DeleteValues;

    public List<Integer> DeletedPhotosIDs;

    public List<PatrolStoreItemCustomFieldValue> UpdateValues;
}
