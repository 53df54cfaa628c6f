/*
 * Kinds of offline data, told apart by constant identity alone.
 */
package com.ixlevel.checkin.enmu;

/**
 * 离线数据类型
 *
 */
public enum OfflineType {
    GPS_DATA,
    GPS_PHOTO_RELATED_GPS_ID,
    GPS_PHOTO_RELATED_OFFLINE

}
