/*
 * The result of a sales-chance transfer: a Status plus its update time string.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.Status;

public class TransferSalesChanceRV extends BaseReturnValue {
    public Status Status;
    public String UpdateTime;
}
