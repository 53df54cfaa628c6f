// Stand-in for the AMap SDK's SmoothMoveMarker: moves one marker along a path over the given
// duration, in steps of 100 ms on the main looper, and after each step tells the listener the
// distance left (in metres; 0 at the end). Draws nothing; the marker's position can be read back.
package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class SmoothMoveMarker {
    private static final long STEP_MILLIS = 100;

    public interface MoveListener {
        void move(double distance);
    }

    private final AMap map;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LatLng> points = new ArrayList<>();
    private BitmapDescriptor descriptor;
    private int totalDurationSeconds;
    private MoveListener moveListener;
    private Marker marker;
    private Runnable stepper;

    public SmoothMoveMarker(AMap map) {
        this.map = map;
    }

    public void setDescriptor(BitmapDescriptor descriptor) {
        this.descriptor = descriptor;
        if (marker != null) {
            marker.setIcon(descriptor);
        }
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
        if (marker != null && !this.points.isEmpty()) {
            marker.setPosition(this.points.get(0));
        }
    }

    public void setTotalDuration(int seconds) {
        this.totalDurationSeconds = seconds;
    }

    public void setMoveListener(MoveListener listener) {
        this.moveListener = listener;
    }

    public Marker getMarker() {
        return marker;
    }

    public void startSmoothMove() {
        if (points.isEmpty()) {
            return;
        }
        stopStepping();
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions().position(points.get(0)).icon(descriptor));
        }
        final List<LatLng> path = new ArrayList<>(points);
        final double[] cumulative = new double[path.size()];
        for (int i = 1; i < path.size(); i++) {
            cumulative[i] = cumulative[i - 1] + AMapUtils.calculateLineDistance(path.get(i - 1), path.get(i));
        }
        final double total = cumulative[cumulative.length - 1];
        final int steps = (int) Math.max(1, totalDurationSeconds * 1000L / STEP_MILLIS);
        stepper = new Runnable() {
            private int step = 0;

            @Override
            public void run() {
                step++;
                double travelled = total * step / steps;
                // Only the position changes here, while the SDK's SmoothMoveMarker also turns the
                // marker along the segment it travels.
                marker.setPosition(positionAt(path, cumulative, travelled));
                double remaining = step >= steps ? 0 : total - travelled;
                MoveListener listener = moveListener;
                if (step < steps) {
                    handler.postDelayed(this, STEP_MILLIS);
                } else {
                    stepper = null;
                }
                if (listener != null) {
                    listener.move(remaining);
                }
            }
        };
        handler.postDelayed(stepper, STEP_MILLIS);
    }

    public void destroy() {
        stopStepping();
        if (marker != null) {
            marker.remove();
            marker = null;
        }
    }

    /**
     * Stepping ends here only when the move finishes, a new start begins or destroy is called,
     * while the SDK class also has stopMove.
     */
    private void stopStepping() {
        if (stepper != null) {
            handler.removeCallbacks(stepper);
            stepper = null;
        }
    }

    private static LatLng positionAt(List<LatLng> path, double[] cumulative, double travelled) {
        for (int i = 1; i < path.size(); i++) {
            if (travelled <= cumulative[i]) {
                double segment = cumulative[i] - cumulative[i - 1];
                double t = segment == 0 ? 1 : (travelled - cumulative[i - 1]) / segment;
                LatLng a = path.get(i - 1);
                LatLng b = path.get(i);
                return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
            }
        }
        return path.get(path.size() - 1);
    }
}
