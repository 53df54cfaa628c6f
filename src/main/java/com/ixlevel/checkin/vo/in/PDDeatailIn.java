/*
 * Request that names a single bill by its BillNumberID, extending BaseIN.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class PDDeatailIn extends BaseIN {
    public int BillNumberID;
}
