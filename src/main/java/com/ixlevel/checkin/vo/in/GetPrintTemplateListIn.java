/*
 * Request for print templates, holding voucher type and style type as private ints behind
 * accessors; both stay 0 until set.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class GetPrintTemplateListIn extends BaseIN {
    public int getStyleType() {
        return StyleType;
    }

    public int getVchType() {
        return VchType;
    }

    public void setStyleType(int styleType) {
        StyleType = styleType;
    }

    public void setVchType(int vchType) {
        VchType = vchType;
    }

    private int VchType;
    private int StyleType;

    /**
     * Codes run 0 to 3 in declaration order, so MM76 is 3.
     */
    public static final int MM50 = 0;
    public static final int MM80 = 1;
    public static final int MM110 = 2;
    public static final int MM76 = 3;


}
