/*
 * Wraps a list of GPSData entries together with the shared BaseIN request fields.
 */
package com.ixlevel.checkin.vo.in;

import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.vo.out.BaseIN;

import java.util.List;

public class UploadMonitorGPSDatasIn extends BaseIN {
    public List<GPSData> GPSDatas;
}
