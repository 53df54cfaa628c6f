/*
 * Response holding a BType2 record, a Store record and a MoneyAuth int flag.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.fmcg.Store;
import com.ixlevel.checkin.entity.hh.BType2;

/**
 * 往来单位/门店 详情 rv bean
 *
 */

public class GetBTypeDetailRv extends BaseReturnValue {
    public BType2 BType;
    public Store Store;

    public int MoneyAuth;
}
