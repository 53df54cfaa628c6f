/*
 * Generic list result that adds an int PriceAuth to BaseListRV.
 */
package com.ixlevel.checkin.vo.in;

public class OrderListRv<T> extends BaseListRV<T> {
    public int PriceAuth;

}
