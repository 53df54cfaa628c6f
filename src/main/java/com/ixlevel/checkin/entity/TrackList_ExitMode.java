/*
 * Pairs a name string with a TrackList_ExitType value.
 */
package com.ixlevel.checkin.entity;

import com.ixlevel.checkin.enmu.TrackList_ExitType;

public class TrackList_ExitMode {
    public String Name;
    public TrackList_ExitType type;
}
