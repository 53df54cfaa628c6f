/*
 * Request with two string IDs that select a business unit or store.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

/**
 * 往来单位/门店 入参bean
 *
 */
public class GetBTypeDetailIn extends BaseIN {
    public String BTypeID;
    public String BID;// 门店/往来单位id
}
