/*
 * Request naming one bill by its type and its number ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class ERPRedOrder extends BaseIN {
    public int BillType;//单据类型
    public int BillNumberID;

}
