/*
 * A request that picks print templates by document type and style.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class TelPrintTempleatListIn extends BaseIN {
    public int VchType;
    public int StyleType;
}
