/*
 * Adds no fields to BaseReturnValue and is the result type for visiting-record updates.
 */
package com.ixlevel.checkin.vo.in;

public class UpdateVisitingCustomerRecordRV extends BaseReturnValue {
}
