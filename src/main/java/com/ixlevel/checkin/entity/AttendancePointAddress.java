/*
 * One extra location for an attendance point: address text, coordinates and its own Scope.
 */
package com.ixlevel.checkin.entity;

public class AttendancePointAddress {
    public int ID;
    public String Address;
    public double Longitude;
    public double Latitude;
    public int Scope;

}
