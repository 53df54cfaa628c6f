/*
 * Extends the attendance base directly rather than AttendanceCheckInInputValue, so it declares its
 * own SpaceUsage and Keys, then adds PhotoKey entries and device readings.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PhotoKey;

import java.util.List;

public class AttendanceCheckInWithPhotoKeysIn extends AttendanceBaseCheckInputValue {

    public double SpaceUsage;
    public List<String> Keys;

    //签到拜访+
    public List<PhotoKey> PhotoKeys;
    public double Course;//航向
    public double Speed;//速度
    public int BatteryLevel;//电池电量
    public String NetworkStatus;//网络状态
    public String Mac;//Mac
}
