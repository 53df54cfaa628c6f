/*
 * Marks a store patrol as incomplete or complete, with no numeric codes.
 */
package com.ixlevel.checkin.enmu;

public enum PatrolStoreState {
    INCOMPLETE, COMPLETE
}
