/*
 * Pairs a group's integer ID with its name.
 */
package com.ixlevel.checkin.entity;

public class GroupInfo {

    public int groupID;
    public String groupName;
}
