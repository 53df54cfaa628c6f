// Stand-in for the AMap SDK's SpatialRelationUtil: finds the point of a polyline nearest to a
// given point, with the index of the segment it lies on.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    private static final double METRES_PER_DEGREE = 6371008.8 * Math.PI / 180;

    private SpatialRelationUtil() {
    }

    /**
     * Projects the point onto each segment of the line (in a local flat frame around the point)
     * and returns the nearest projection, paired with the index of the segment's first vertex.
     * A line of one point gives that point with index 0.
     */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> points, LatLng point) {
        if (points == null || points.isEmpty() || point == null) {
            return null;
        }
        if (points.size() == 1) {
            return new Pair<>(0, points.get(0));
        }
        double cosLat = Math.cos(Math.toRadians(point.latitude));
        int bestIndex = 0;
        LatLng best = points.get(0);
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < points.size() - 1; i++) {
            LatLng a = points.get(i);
            LatLng b = points.get(i + 1);
            double ax = (a.longitude - point.longitude) * cosLat * METRES_PER_DEGREE;
            double ay = (a.latitude - point.latitude) * METRES_PER_DEGREE;
            double bx = (b.longitude - point.longitude) * cosLat * METRES_PER_DEGREE;
            double by = (b.latitude - point.latitude) * METRES_PER_DEGREE;
            double dx = bx - ax;
            double dy = by - ay;
            double lengthSquared = dx * dx + dy * dy;
            double t = lengthSquared == 0 ? 0 : -(ax * dx + ay * dy) / lengthSquared;
            t = Math.max(0, Math.min(1, t));
            double px = ax + t * dx;
            double py = ay + t * dy;
            double distance = px * px + py * py;
            if (distance < bestDistance) {
                bestDistance = distance;
                bestIndex = i;
                best = new LatLng(a.latitude + t * (b.latitude - a.latitude),
                        a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return new Pair<>(bestIndex, best);
    }
}
