/*
 * Request carrying a bill type, a PTypeID list, two string ids and three ints; pType is transient,
 * so serializers honoring that modifier omit it.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.PType;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class GetGoodStocksIn extends BaseIN {
    public int VchType;
    public List<String> PTypeIDs;
    public String BTypeID;
    public String KTypeID;
    public int UnitID;
    public int GoodsOrderID;
    public int NeedJobNum;

    //不传
    public transient PType pType;
}
