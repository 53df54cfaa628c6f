/*
 * Return value that adds only a payment trade number string to the common fields.
 */
package com.ixlevel.checkin.vo.in;

public class HHOrderPayRv extends BaseReturnValue {

    /**
     * 支付宝单号
     */
    public String TradeNo;
}
