/*
 * Each constant carries an int code from 0 to 5 in declaration order. The field is package-private
 * with no getter, so only code in this package reads it.
 */
package com.ixlevel.checkin.enmu;

/**
 * 轨迹--存在于trackList中定时器启动的原因
 */
public enum TrackList_ExitType {
    PowerOff(0),
    CloseApp(1),
    DisableLocation(2),
    DisableWifi(3),
    WeakGpsSignals(4),
    LowBattery(5);

    int value;

    TrackList_ExitType(int value) {
        this.value = value;
    }
}
