/*
 * Request that wraps an FmcgOrder through BaseObjIN and adds a patrol-store item ID and a
 * space-usage figure.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.FmcgOrder;
import com.ixlevel.checkin.vo.out.BaseObjIN;

public class CreateFmcgOrderIn extends BaseObjIN<FmcgOrder> {

    public int PatrolStoreItemID;
    public double SpaceUsage;

}
