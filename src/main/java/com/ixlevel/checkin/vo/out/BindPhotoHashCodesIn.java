/*
 * Sends a SpaceUsage figure with a list of GPSPhotoKeyWithHashCode entries on top of the BaseIN
 * fields.
 */
package com.ixlevel.checkin.vo.out;

import com.ixlevel.checkin.entity.GPSPhotoKeyWithHashCode;

import java.util.ArrayList;

public class BindPhotoHashCodesIn extends BaseIN {
    public double SpaceUsage;
    public ArrayList<GPSPhotoKeyWithHashCode> GPSPhotoKeyWithHashCodes;
}
