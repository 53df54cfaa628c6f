/*
 * Pairs a photo key with its size, hash code and time string.
 */
package com.ixlevel.checkin.entity;

public class GPSPhotoKeyWithHashCode {
	public String Key;
	public double Size;
	public String HashCode;
	public String Time;
}
