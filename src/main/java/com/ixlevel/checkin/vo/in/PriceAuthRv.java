/*
 * Object result bound to PDIndex, adding PriceAuth and PrintAuth ints.
 */
package com.ixlevel.checkin.vo.in;

import java.io.Serializable;

public class PriceAuthRv extends BaseObjRV<PDIndex> implements Serializable {
    public int PriceAuth;
    public int PrintAuth;


}
