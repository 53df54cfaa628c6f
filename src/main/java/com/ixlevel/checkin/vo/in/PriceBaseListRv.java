/*
 * Generic list result adding one int PriceAuth to BaseListRV, in the same shape as OrderListRv.
 */
package com.ixlevel.checkin.vo.in;

public class PriceBaseListRv<T> extends BaseListRV<T> {

    public int PriceAuth;

}
