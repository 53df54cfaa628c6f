/*
 * Pairs a map marker with the employee id it stands for, so a marker can be found by employee.
 */
package com.ixlevel.checkin.entity.map;

import com.amap.api.maps.model.Marker;

/**
 * The map marker drawn for one employee's last position.
 */
public class EmployeeMarker {
    public int EmployeeID;
    public Marker Marker;
}
