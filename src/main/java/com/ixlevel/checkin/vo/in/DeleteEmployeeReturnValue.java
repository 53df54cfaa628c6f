/*
 * Return value for deleting an employee; it adds no fields to its base.
 */
package com.ixlevel.checkin.vo.in;

public class DeleteEmployeeReturnValue extends BaseReturnValue {
}
