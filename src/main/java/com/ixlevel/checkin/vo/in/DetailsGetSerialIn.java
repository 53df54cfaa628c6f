/*
 * List request for serial-number details. Type is a boxed Boolean, so it may be null as well as
 * true or false.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.vo.out.BaseListIN;

public class DetailsGetSerialIn extends BaseListIN {
    /**
     * 查出的产品中是否包含【序列号】且【没有完全出库】的
     */
    public Boolean Type;
    public int BillType;

    public int BillNumberID;

    public int ID;
}
