/*
 * Request adding one string field to the BaseIN fields; it is null until set.
 */
package com.ixlevel.checkin.vo.out;

public class SyncTelSnNumberIN extends BaseIN{
    // 设备的序列号
    public String TelSnNumber;
}
