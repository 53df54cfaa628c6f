/*
 * Adds an integer bill type and bill number id to BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetDraftDetailIn extends BaseIN {
    public int BillType;
    public int BillNumberID;
}
