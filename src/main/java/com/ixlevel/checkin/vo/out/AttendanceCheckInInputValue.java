/*
 * Adds a SpaceUsage figure and a Keys string list to the attendance base fields.
 */
package com.ixlevel.checkin.vo.out;

import java.util.List;

public class AttendanceCheckInInputValue extends AttendanceBaseCheckInputValue {

    public double SpaceUsage;
    public List<String> Keys;
}
