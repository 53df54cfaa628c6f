/*
 * Declares nothing of its own, so instances carry only the inherited BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class AttendanceEmployeeGroupsInputValue extends BaseIN {

}
