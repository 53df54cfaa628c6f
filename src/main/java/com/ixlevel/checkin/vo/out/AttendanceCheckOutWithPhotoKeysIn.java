/*
 * Subtype of AttendanceCheckOutInputValue, so it fits wherever that type is expected; it adds
 * SpaceUsage, Keys, PhotoKey entries and device readings.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PhotoKey;

import java.util.List;

/**
 * 签退上传
 */
public class AttendanceCheckOutWithPhotoKeysIn extends AttendanceCheckOutInputValue {


    public double SpaceUsage;
    public List<String> Keys;
    public List<PhotoKey> PhotoKeys;//签到拜访+

    public double Course;//航向
    public double Speed;//速度
    public int BatteryLevel;//电池电量
    public String NetworkStatus;//网络状态
    public String Mac;//Mac
}
