/*
 * Holds an ID, GraspName, ETypeID, DBName and an integer Used value.
 */
package com.ixlevel.checkin.entity;

public class GraspInfo {
    public int ID;
    public String GraspName;
    public String ETypeID;
    public String DBName;
    public int Used;
}
