/*
 * Adds a single integer ID to the shared BaseIN fields.
 */
package com.ixlevel.checkin.vo.out;

public class BaseIdIN extends BaseIN {
    public int ID;
}
