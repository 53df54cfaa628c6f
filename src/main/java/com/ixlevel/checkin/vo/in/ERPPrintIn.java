/*
 * Print request naming a bill by its type and number ID, plus a template ID.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class ERPPrintIn extends BaseIN {
    public int BillType;
    public int BillNumberID;
    public String PrintID;//模板ID
}
