/*
 * An edit request that wraps an FmcgSaleAmount through BaseObjIN. Unlike the order request it has
 * no DeletedPhotosIDs, only the custom-photo delete list next to the field-value lists.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PatrolStoreItemCustomFieldValue;
import com.ixlevel.checkin.entity.fmcg.FmcgSaleAmount;
import com.ixlevel.checkin.vo.out.BaseObjIN;

import java.util.List;

public class UpdateFmcgSaleAmountIn extends BaseObjIN<FmcgSaleAmount> {
    public int PatrolStoreID;
    public int PatrolStoreItemID;

    public double SpaceUsage;

    public List<Integer> DeletedCustomPhotosIDs;

    public List<PatrolStoreItemCustomFieldValue> AddValues;

    public List<Integer> DeleteValues;

    public List<PatrolStoreItemCustomFieldValue> UpdateValues;
}
