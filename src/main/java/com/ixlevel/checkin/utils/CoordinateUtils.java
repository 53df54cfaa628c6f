/*
 * Every conversion, whatever its name, only rounds each degree value through keep, so latitude and
 * longitude pass through unchanged apart from precision. Map LatLng points are built from the same
 * rounded values, one at a time or as a new list. Distances use the haversine formula on a sphere,
 * and the attendance-place variant rounds to whole metres. All methods are static and share no
 * state.
 */
package com.ixlevel.checkin.utils;

import com.amap.api.maps.model.LatLng;
import com.ixlevel.checkin.entity.AttendancePointAddress;
import com.ixlevel.checkin.entity.GPSData;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Coordinates between the location services, the map and the server, and distances between
 * points. The location services, the map and the server all use the same coordinate system, so a
 * conversion keeps the position and brings it to the server's precision (six decimals, as the
 * server stores degrees times 1e6).
 */
public class CoordinateUtils {
    /**
     * Sphere radius used by distance; every distance scales in proportion to it.
     */
    private static final double EARTH_RADIUS_M = 6371008.8;

    /**
     * Rounds half up to six decimals on the decimal text from Double.toString, so 39.9087245
     * becomes 39.908725. NaN or infinite input returns 0, because BigDecimal cannot take such text
     * and would throw NumberFormatException.
     */
    private static double keep(double degrees) {
        if (Double.isNaN(degrees) || Double.isInfinite(degrees)) {
            return 0;
        }
        return new BigDecimal(Double.toString(degrees)).setScale(6, RoundingMode.HALF_UP).doubleValue();
    }

    // ---- conversions (each takes latitude, longitude) ----

    public static double convertLatitude(double latitude, double longitude) {
        return keep(latitude);
    }

    public static double convertLongitude(double latitude, double longitude) {
        return keep(longitude);
    }

    public static double toGpsLatitude(double latitude, double longitude) {
        return keep(latitude);
    }

    public static double toGpsLongitude(double latitude, double longitude) {
        return keep(longitude);
    }

    public static double toMapLat(double latitude, double longitude) {
        return keep(latitude);
    }

    public static double toMapLng(double latitude, double longitude) {
        return keep(longitude);
    }

    public static double toServerLat(double latitude, double longitude) {
        return keep(latitude);
    }

    public static double toServerLng(double latitude, double longitude) {
        return keep(longitude);
    }

    // ---- map points ----

    public static LatLng toLatLng(double latitude, double longitude) {
        return new LatLng(keep(latitude), keep(longitude));
    }

    public static LatLng convertToLatLng(double latitude, double longitude) {
        return toLatLng(latitude, longitude);
    }

    public static LatLng toMapLatLng(double latitude, double longitude) {
        return toLatLng(latitude, longitude);
    }

    /** Note the order: longitude first. */
    public static LatLng convertToAMap(double longitude, double latitude) {
        return toLatLng(latitude, longitude);
    }

    /**
     * Reads the GPSData fields Latiude and Longitude as they stand; a null data throws
     * NullPointerException.
     */
    public static LatLng fromGpsData(GPSData data) {
        return toLatLng(data.Latiude, data.Longitude);
    }

    /** A track point of the server (degrees as text). */
    public static LatLng toAMapLatLng(com.ixlevel.checkin.entity.monitor.LatLng point) {
        return toLatLng(point.getLat(), point.getLng());
    }

    /**
     * Always returns a new list, in the input's order, and an empty one for null input.
     */
    public static List<LatLng> toAMapLatLngs(List<com.ixlevel.checkin.entity.monitor.LatLng> points) {
        List<LatLng> result = new ArrayList<>();
        if (points != null) {
            for (com.ixlevel.checkin.entity.monitor.LatLng point : points) {
                result.add(toAMapLatLng(point));
            }
        }
        return result;
    }

    // ---- distances, in metres ----

    /** The great-circle distance between two points, in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine: a is sin²(Δφ/2) + cos φ1·cos φ2·sin²(Δλ/2), and the result is 2R·atan2(√a,
        // √(1−a)). Two points on the equator one degree of longitude apart give about 111,195 m.
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_M * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** From the point to an attendance place, in whole metres. */
    public static int calculateDistance(LatLng point, AttendancePointAddress place) {
        // Rounds to the nearest metre, so 49.5 m gives 50. The int cast cannot overflow, since no
        // distance on this sphere exceeds about 20,015 km.
        return (int) Math.round(distance(point.latitude, point.longitude, place.Latitude, place.Longitude));
    }

    public static int getDistance(LatLng point, AttendancePointAddress place) {
        return calculateDistance(point, place);
    }

    /**
     * Unrounded metres between two GPS readings; a null argument throws NullPointerException.
     */
    public static double calculateDistance(GPSData from, GPSData to) {
        return distance(from.Latiude, from.Longitude, to.Latiude, to.Longitude);
    }

    public static double getDistance(GPSData from, GPSData to) {
        return calculateDistance(from, to);
    }
}
