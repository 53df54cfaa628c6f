/*
 * A request carrying a batch of DeviceStatus entries to upload in one call.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.DeviceStatus;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class UploadDeviceStatusesIn extends BaseIN {
    public List<DeviceStatus> DeviceStatuses;
}
