package com.ixlevel.checkin.entity.hh;

/**
 * Product picker node; ParID links it to its parent, and PSonNum counts its children.
 */
public class PTypeSelect {

    /**
     * ParID : 4287
     * PTypeID : 4288
     * PUserCode : 163057
     * PFullName : 520小苹果
     * PSonNum : 0
     * RState : 1
     */

    public String ParID;
    public String PTypeID;
    public String PUserCode;
    public String PFullName;
    public int PSonNum;
    public int RState;
}
