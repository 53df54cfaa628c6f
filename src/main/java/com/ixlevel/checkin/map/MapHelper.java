/*
 * Stateless static helpers working on the AMap passed in. drawTrack writes each timeline's
 * polyline back into its Polyline field and tags each marker with the timeline. highlightLine and
 * unhighlightLine later restyle that same polyline, and unhighlightLine also removes the Marker
 * and Circle that are kept on the timeline. moveCamera jumps and moveTo animates. getDistances and
 * segmentDistance treat latitude and longitude as a flat plane and measure in degrees.
 */
package com.ixlevel.checkin.map;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ixlevel.checkin.R;
import com.ixlevel.checkin.adapter.timeline.TimeLineAdapter;
import com.ixlevel.checkin.enmu.GPSDataBusinessType;
import com.ixlevel.checkin.enmu.TrackTimeLineType;
import com.ixlevel.checkin.entity.EmployeeLocation;
import com.ixlevel.checkin.entity.GPSData;
import com.ixlevel.checkin.entity.TrackTimeLine;
import com.ixlevel.checkin.entity.map.EmployeeMarker;
import com.ixlevel.checkin.utils.CoordinateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawing on an AMap: moving the camera (moveCamera zooms to a fixed street level, moveTo keeps
 * the zoom), markers, accuracy circles, employees' last positions and a day's track (one line
 * per moving stretch, one marker per stop, point and business, each marker carrying its
 * TrackTimeLine as its object). Coordinates are AMap's.
 */
public class MapHelper {
    /** Street level, used when a single place is shown. */
    public static final float DEFAULT_ZOOM = 16f;
    /**
     * Closer than DEFAULT_ZOOM, used only by zoomToLocation.
     */
    private static final float LOCATION_ZOOM = 17f;
    /**
     * Padding in pixels kept around the bounds in zoomToSpan, so edge points are not drawn on the
     * border.
     */
    private static final int SPAN_PADDING = 100;
    private static final int TRACK_COLOR = Color.argb(255, 65, 169, 242);
    /**
     * The highlight swaps both colour and width, and unhighlightLine must restore both to
     * TRACK_COLOR and TRACK_WIDTH.
     */
    private static final int TRACK_HIGHLIGHT_COLOR = Color.argb(255, 255, 143, 0);
    private static final float TRACK_WIDTH = 12f;
    private static final float TRACK_HIGHLIGHT_WIDTH = 18f;
    /**
     * Low alpha lets the map show through the fill; the stroke is more opaque, so the edge stays
     * visible.
     */
    private static final int CIRCLE_FILL = Color.argb(40, 30, 136, 229);
    private static final int CIRCLE_STROKE = Color.argb(160, 30, 136, 229);

    // region camera
    public static void moveCamera(LatLng latLng, AMap map) {
        moveCamera(latLng, map, DEFAULT_ZOOM);
    }

    /**
     * Null input is a no-op; the move is immediate, without animation.
     */
    public static void moveCamera(LatLng latLng, AMap map, float zoom) {
        if (latLng == null || map == null) {
            return;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Takes the numbers as map coordinates as they are, unlike moveTo(double, double), which
     * converts them first.
     */
    public static void moveCamera(double latitude, double longitude, AMap map) {
        moveCamera(new LatLng(latitude, longitude), map);
    }

    public static void moveTo(LatLng latLng, AMap map) {
        if (latLng == null || map == null) {
            return;
        }
        // Animates to the point and keeps the current zoom.
        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
    }

    public static void moveTo(LatLng latLng, AMap map, float zoom) {
        if (latLng == null || map == null) {
            return;
        }
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /** The raw (device) coordinates, converted to the map's. */
    public static void moveTo(double latitude, double longitude, AMap map) {
        moveTo(CoordinateUtils.toLatLng(latitude, longitude), map);
    }

    /**
     * Jumps to LOCATION_ZOOM, one level closer than DEFAULT_ZOOM.
     */
    public static void zoomToLocation(LatLng latLng, AMap map) {
        moveCamera(latLng, map, LOCATION_ZOOM);
    }

    /** Shows all the points: one point at street level, several by their bounds. */
    public static void zoomToSpan(AMap map, List<LatLng> points) {
        if (map == null || points == null || points.isEmpty()) {
            return;
        }
        if (points.size() == 1) {
            // A single point has no extent to fit, so it is shown at DEFAULT_ZOOM instead.
            moveCamera(points.get(0), map);
            return;
        }
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), SPAN_PADDING));
    }
    // endregion

    // region circles and markers
    public static Circle addCircle(LatLng center, double radius, AMap map) {
        // Radius in metres; map and center are used without null checks.
        return map.addCircle(new CircleOptions().center(center).radius(radius)
                .fillColor(CIRCLE_FILL).strokeColor(CIRCLE_STROKE).strokeWidth(2f));
    }

    /** The circle of a location fix's accuracy (metres). */
    public static Circle addAccuracyCircle(LatLng center, double accuracy, AMap map) {
        return addCircle(center, accuracy, map);
    }

    public static Circle drawCircle(LatLng center, double radius, AMap map) {
        return addCircle(center, radius, map);
    }

    public static Marker addMarker(LatLng latLng, AMap map) {
        return addMarker(latLng, map, R.drawable.location_marker);
    }

    public static Marker addMarker(double latitude, double longitude, AMap map) {
        return addMarker(new LatLng(latitude, longitude), map);
    }

    /**
     * Icon from a drawable resource; no title or snippet, so the marker has no info-window text.
     */
    public static Marker addMarker(LatLng latLng, AMap map, int iconRes) {
        return map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconRes)));
    }

    public static Marker addMarker(LatLng latLng, AMap map, int iconRes, String title, String snippet,
                                   float anchorU, float anchorV) {
        return map.addMarker(new MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromResource(iconRes))
                .title(title).snippet(snippet).anchor(anchorU, anchorV));
    }

    public static Marker drawMarker(LatLng latLng, AMap map, int iconRes) {
        return addMarker(latLng, map, iconRes);
    }

    /** The marker of where the phone is now. */
    public static Marker addLocationMarker(LatLng latLng, AMap map) {
        return addLocationMarker(latLng, map, R.drawable.location_marker);
    }

    public static Marker addLocationMarker(LatLng latLng, AMap map, int iconRes) {
        // No title and the snippet "POINT"; anchored at the icon's centre so the middle of the
        // icon sits on the position.
        return addMarker(latLng, map, iconRes, null, "POINT", 0.5f, 0.5f);
    }

    /** A reported location, titled with its address and its time. */
    public static Marker addGpsMarker(AMap map, GPSData data, int iconRes) {
        // The position goes through CoordinateUtils.fromGpsData; the info window shows the address
        // as title and the time as snippet.
        return map.addMarker(new MarkerOptions().position(CoordinateUtils.fromGpsData(data))
                .icon(BitmapDescriptorFactory.fromResource(iconRes)).title(data.Address).snippet(data.Time));
    }

    /**
     * One marker per employee at the last position, drawn as a name tag and titled with the name,
     * the time and the address of the position.
     */
    public static ArrayList<EmployeeMarker> addEmployeeMarkers(AMap map, Context context, List<EmployeeLocation> locations) {
        // Null input gives an empty list; the result is in the same order as the input.
        ArrayList<EmployeeMarker> markers = new ArrayList<>();
        if (locations == null) {
            return markers;
        }
        for (EmployeeLocation location : locations) {
            // The TextView is not placed in any layout; fromView renders it into the icon, and its
            // padding is in pixels.
            TextView tag = new TextView(context);
            tag.setText(location.EmployeeName);
            tag.setTextColor(Color.WHITE);
            tag.setGravity(Gravity.CENTER);
            tag.setPadding(12, 6, 12, 6);
            tag.setBackgroundColor(TRACK_COLOR);
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(CoordinateUtils.toLatLng(location.Latitude, location.Longitude))
                    .icon(BitmapDescriptorFactory.fromView(tag))
                    .title(location.EmployeeName)
                    .snippet(location.Time + "\n" + location.Address)
                    .anchor(0.5f, 1f));
            // Lets code that has only the marker read back the EmployeeLocation.
            marker.setObject(location);
            // Pairs the employee id with the marker so that a caller can find and move or remove
            // it later.
            EmployeeMarker employeeMarker = new EmployeeMarker();
            employeeMarker.EmployeeID = location.EmployeeID;
            employeeMarker.Marker = marker;
            markers.add(employeeMarker);
        }
        return markers;
    }
    // endregion

    // region track
    /**
     * Draws the day's track: each timeline with two or more points becomes a line (kept in
     * line.Polyline), and each timeline other than an error gets a marker at its first point
     * with the icon of its kind or of its business (kept with the line as the marker's object,
     * with no snippet).
     */
    public static void drawTrack(AMap map, Context context, List<TrackTimeLine> lines) {
        // A null map or list draws nothing; each timeline is drawn on its own, in list order.
        if (map == null || lines == null) {
            return;
        }
        for (TrackTimeLine line : lines) {
            List<LatLng> points = CoordinateUtils.toAMapLatLngs(line.LatLngs);
            // One point cannot make a line, so a single-point timeline gets only its marker and
            // keeps a null Polyline.
            if (points.size() >= 2) {
                line.Polyline = map.addPolyline(new PolylineOptions().addAll(points).color(TRACK_COLOR).width(TRACK_WIDTH));
            }
            // An Error timeline still gets its line but no marker; an empty one gets neither.
            if (points.isEmpty() || line.Type == TrackTimeLineType.Error.getValue()) {
                continue;
            }
            Marker marker = map.addMarker(new MarkerOptions().position(points.get(0))
                    .icon(BitmapDescriptorFactory.fromResource(trackIcon(line))).anchor(0.5f, 0.5f));
            marker.setObject(line);
        }
    }

    /**
     * A business icon wins except on Start and End. A non-Point timeline with several businesses
     * gets the multi icon, so a Stay with two businesses shows it, while a Point with two uses its
     * first business. A Stay with one CheckIn business shows the sign-in icon, and an unmatched
     * business type falls through to the type icon.
     */
    private static int trackIcon(TrackTimeLine line) {
        TrackTimeLineType type = TrackTimeLineType.fromValue(line.Type);
        boolean hasBusiness = line.Businesses != null && !line.Businesses.isEmpty();
        if (hasBusiness && type != TrackTimeLineType.Start && type != TrackTimeLineType.End) {
            if (line.Businesses.size() > 1 && type != TrackTimeLineType.Point) {
                return R.drawable.mk_track_multi_v2;
            }
            switch (GPSDataBusinessType.fromValue(line.Businesses.get(0).BusinessType)) {
                case CheckIn:
                    return R.drawable.mk_signin_v2;
                case StatusCheckIn:
                    return R.drawable.mk_status_checkin_v2;
                case PatrolStoreCheckIn:
                    return R.drawable.mk_patrol_store_v2;
                case AttendanceCheckIn:
                    return R.drawable.mk_attendance_in_v2;
                case AttendanceCheckOut:
                    return R.drawable.mk_attendance_out_v2;
                default:
                    break;
            }
        }
        // The icon of the timeline's kind, with the plain point icon for every other kind.
        switch (type) {
            case Start:
                return R.drawable.mk_track_start_v2;
            case End:
                return R.drawable.mk_track_end_v2;
            case Stay:
                return R.drawable.mk_track_stop_v2;
            default:
                return R.drawable.mk_track_point_v2;
        }
    }

    /**
     * Restyles only the polyline; a timeline with no polyline (fewer than two points) shows no
     * highlight.
     */
    public static void highlightLine(AMap map, TrackTimeLine line) {
        if (line != null && line.Polyline != null) {
            line.Polyline.setColor(TRACK_HIGHLIGHT_COLOR);
            line.Polyline.setWidth(TRACK_HIGHLIGHT_WIDTH);
        }
    }

    /** Draws the line as normal again and takes away its info marker and its circle. */
    public static void unhighlightLine(AMap map, TrackTimeLine line) {
        // Nulling Marker and Circle after removing them keeps a second call from removing them
        // again.
        if (line == null) {
            return;
        }
        if (line.Polyline != null) {
            line.Polyline.setColor(TRACK_COLOR);
            line.Polyline.setWidth(TRACK_WIDTH);
        }
        if (line.Marker != null) {
            line.Marker.remove();
            line.Marker = null;
        }
        if (line.Circle != null) {
            line.Circle.remove();
            line.Circle = null;
        }
    }

    /** Closes the marker's info window and ends the highlight of the selected timeline. */
    public static void hideInfoWindow(AMap map, Marker marker, TimeLineAdapter.TimeLineItem selected) {
        // Either argument may be null; the two steps are independent.
        if (marker != null) {
            marker.hideInfoWindow();
        }
        if (selected != null) {
            unhighlightLine(map, selected.timeLine);
        }
    }

    /**
     * Distances, in degrees, from the point to the nearest point of the line (anchor) and to each
     * segment of the line.
     */
    public static ArrayList<Double> getDistances(LatLng point, LatLng anchor, List<LatLng> line) {
        // The anchor's distance, when given, comes first, so segment i sits at index i + 1;
        // without an anchor it sits at index i. For example, point (0,0) and anchor (3,4) give 5.0
        // as the first entry.
        ArrayList<Double> distances = new ArrayList<>();
        if (anchor != null) {
            distances.add(Math.hypot(point.latitude - anchor.latitude, point.longitude - anchor.longitude));
        }
        // A line with fewer than two points adds no segment distances.
        for (int i = 0; line != null && i + 1 < line.size(); i++) {
            distances.add(segmentDistance(point, line.get(i), line.get(i + 1)));
        }
        return distances;
    }

    /**
     * Projects p onto segment a-b and clamps the projection to the segment. With a at longitude 0,
     * b at longitude 10 (both latitude 0) and p at latitude 3, longitude 5, t is 0.5 and the
     * distance is 3. With p at longitude 15, t clamps to 1 and b is measured. A zero-length
     * segment uses t = 0, which is the distance to a.
     */
    private static double segmentDistance(LatLng p, LatLng a, LatLng b) {
        double dx = b.longitude - a.longitude;
        double dy = b.latitude - a.latitude;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0
                : ((p.longitude - a.longitude) * dx + (p.latitude - a.latitude) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        double x = a.longitude + t * dx;
        double y = a.latitude + t * dy;
        return Math.hypot(p.longitude - x, p.latitude - y);
    }
    // endregion
}
