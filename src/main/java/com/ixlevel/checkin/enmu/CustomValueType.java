/*
 * Picks which custom value list is meant: store scale or store group.
 */
package com.ixlevel.checkin.enmu;

public enum CustomValueType {

    /**
     * 店规模
     */
    StoreScale,
    /**
     * 店组
     */
    StoreGroup


}
