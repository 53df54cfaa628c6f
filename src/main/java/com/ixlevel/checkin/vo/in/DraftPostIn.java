/*
 * Request identifying one bill by its VchCode and VchType.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseIN;

public class DraftPostIn extends BaseIN {
    public int VchCode;
    public int VchType;
}
