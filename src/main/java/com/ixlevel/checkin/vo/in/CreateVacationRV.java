/*
 * Return value for creating a vacation; it adds no fields to its base.
 */
package com.ixlevel.checkin.vo.in;

public class CreateVacationRV extends BaseReturnValue {
}
