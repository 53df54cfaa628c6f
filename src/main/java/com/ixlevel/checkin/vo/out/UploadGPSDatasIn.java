/*
 * Sends every point in GPSDatas in a single request.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.GPSData;

import java.util.List;

/**
 * Uploads positions recorded while offline.
 */
public class UploadGPSDatasIn extends BaseIN {
    public List<GPSData> GPSDatas;
}
