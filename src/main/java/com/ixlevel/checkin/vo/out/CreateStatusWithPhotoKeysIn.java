/*
 * Wraps a Status entity with an EmployeeIDOrEmployeeGroupIDs list, photo Keys and PhotoKey
 * entries, SpaceUsage, and device readings: course, speed, battery, network and Wi-Fi.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.PhotoKey;
import com.ixlevel.checkin.entity.Status;

import java.util.List;

public class CreateStatusWithPhotoKeysIn extends BaseIN {

    public Status Status;
    public List<Integer> EmployeeIDOrEmployeeGroupIDs;

    public double SpaceUsage;
    public List<String> Keys;
    public List<PhotoKey> PhotoKeys;

    public double Course;//航向
    public double Speed;//速度
    public int BatteryLevel;//电池电量
    public String NetworkStatus;//网络状态
    public boolean EnableWifi;
}
