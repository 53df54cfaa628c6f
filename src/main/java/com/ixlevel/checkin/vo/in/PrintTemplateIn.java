/*
 * Request for a print template by VchType and TemplateID, with a long TimeStamp.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class PrintTemplateIn extends BaseIN {

    public int VchType;
    public int TemplateID;
    public long TimeStamp;
}
