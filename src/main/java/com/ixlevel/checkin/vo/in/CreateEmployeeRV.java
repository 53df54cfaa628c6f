/*
 * Return value for creating an employee; it adds no fields to BaseReturnValue.
 */
package com.ixlevel.checkin.vo.in;

public class CreateEmployeeRV extends BaseReturnValue {
}
