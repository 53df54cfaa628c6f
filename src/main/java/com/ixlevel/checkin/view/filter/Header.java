/*
 * One checked child of a checked parent, as built by getCheckedData.
 */
package com.ixlevel.checkin.view.filter;

public class Header {
    public String parentID;
    public String childID;
    public String parent;
    public String child;
    public String childID2;
}
