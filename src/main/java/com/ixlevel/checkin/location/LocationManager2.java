/*
 * AMap callbacks go from the inner Client's listener into onFix, which drops fixes that arrive
 * while not running, failed ones and ones not newer than the last. The rest are formatted and
 * handed to a snapshot of the listeners. start resets lastFixTime, sets running and posts
 * timeoutCheck on a main-looper Handler; the first delivered fix and every stop cancel it.
 * Client.stop clears running, so fixes arriving after stop are ignored. release also destroys the
 * AMap client and empties the listeners; a later start builds a new AMap client, but listeners
 * must be set again.
 */
package com.ixlevel.checkin.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 定位：封装高德定位客户端，把每次定位结果（纬度、经度、精度、地址、时间、速度、方向）交给监听。
 * <p>
 * Each screen gets its own manager from getInstance. A run starts with start/startLocation/
 * request/requestLocation/setLocationServer/setMapType (the int names the location server the
 * user chose; every server is served by the AMap client here) and ends with one of the stop
 * calls. Within a run a fix no newer than lastFixTime is not delivered again. With a timeout
 * listener set, a run that gets no fix within TIMEOUT_MS reports onTimeout once.
 */
public class LocationManager2 {
    /** 定位超时（毫秒） */
    public static final long TIMEOUT_MS = 15000;
    /**
     * Radius in metres around the fix for searchPoi.
     */
    private static final int POI_SEARCH_RADIUS = 1000;

    /**
     * 定位结果
     *
     * @param latitude  纬度
     * @param longitude 经度
     * @param accuracy  精度（米）
     * @param address   地址，无法解析时为空
     * @param time      定位时间 yyyy-MM-dd HH:mm:ss
     * @param speed     速度（米/秒）
     * @param course    方向（度）
     */
    public interface LocationListener {
        void onLocationChanged(double latitude, double longitude, double accuracy, String address,
                               String time, double speed, double course);
    }

    public interface OnLocationChangedListener extends LocationListener {
    }

    public interface TimeoutListener {
        void onTimeout();
    }

    /** 定位客户端 */
    public final Client client;

    /** 最近一次交出的定位时间；-1表示本轮还没有定位 */
    public long lastFixTime = -1L;

    private final Context context;
    /**
     * Bound to the main looper, so onTimeout always runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<LocationListener> listeners = new ArrayList<>();
    private TimeoutListener timeoutListener;
    /**
     * Only remembered for the no-argument start.
     */
    private int locationServer;
    /**
     * Set by start and cleared only by Client.stop; onFix and timeoutCheck both check it.
     */
    private boolean running;

    private final Runnable timeoutCheck = new Runnable() {
        @Override
        public void run() {
            // Fires at most once per start: the run must still be going with no fix delivered. A
            // start with no fix for 15000 ms reports one timeout, and fixes arriving after that
            // are still delivered.
            if (running && lastFixTime < 0 && timeoutListener != null) {
                timeoutListener.onTimeout();
            }
        }
    };

    /**
     * @param interval 定位间隔（毫秒）
     */
    public LocationManager2(Context context, long interval) {
        // Keeps the application context when there is one, so the manager, the AMap client and POI
        // searches do not hold an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.client = new Client(this.context);
    }

    public static LocationManager2 getInstance(Context context) {
        // A new manager on every call, not a shared one, so each caller must stop or release its
        // own.
        return new LocationManager2(context, 2000);
    }

    /** 设置唯一的监听（替换已有的） */
    public void setLocationListener(LocationListener listener) {
        // Also removes listeners added earlier with addListener.
        listeners.clear();
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setListener(LocationListener listener) {
        setLocationListener(listener);
    }

    /** 增加一个监听 */
    public void addListener(LocationListener listener) {
        // Duplicates are found with equals and skipped, so one listener never gets a fix twice.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setTimeoutCallback(TimeoutListener listener) {
        this.timeoutListener = listener;
    }

    public void start() {
        start(locationServer);
    }

    /** 用指定的定位服务开始（或重新开始）定位 */
    public void start(int locationServer) {
        this.locationServer = locationServer;
        // Reset so that the first fix of the new run always passes the newer-than check in onFix.
        lastFixTime = -1L;
        running = true;
        // Removing first keeps a restart from leaving an earlier timeout pending, which could fire
        // too soon.
        handler.removeCallbacks(timeoutCheck);
        handler.postDelayed(timeoutCheck, TIMEOUT_MS);
        // Called on every start; if the AMap client is already running, the restart goes to its
        // startLocation.
        client.start();
    }

    public void startLocation() {
        start();
    }

    public void startLocation(int locationServer) {
        start(locationServer);
    }

    public void requestLocation(int locationServer) {
        start(locationServer);
    }

    public void request(int locationServer) {
        start(locationServer);
    }

    public void setLocationServer(int locationServer) {
        start(locationServer);
    }

    public void setMapType(int mapType) {
        start(mapType);
    }

    public void stop() {
        // Client.stop also clears running and cancels the pending timeout.
        client.stop();
    }

    public void stopLocation() {
        stop();
    }

    public void stopLocating() {
        stop();
    }

    public void stopUpdates() {
        stop();
    }

    /** 停止定位并释放客户端与监听 */
    public void release() {
        // Stops before destroying, so no callback reaches onFix from a client being torn down.
        stop();
        client.destroy();
        listeners.clear();
        timeoutListener = null;
    }

    /**
     * 搜索定位点附近的兴趣点
     *
     * @param city 当前地址，作为搜索的城市范围
     */
    public void searchPoi(double latitude, double longitude, String city, PoiSearch.OnPoiSearchListener listener) {
        // No keyword and no category: every POI inside the bound matches, and a null city searches
        // without one.
        PoiSearch.Query query = new PoiSearch.Query("", "", city == null ? "" : city);
        PoiSearch search = new PoiSearch(context, query);
        search.setBound(new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), POI_SEARCH_RADIUS));
        search.setOnPoiSearchListener(listener);
        // Returns at once; results and errors arrive later at the listener.
        search.searchPOIAsyn();
    }

    /**
     * 兴趣点的地址文字，带定位精度，如“XX路1号XX大厦, 精确到30米”
     */
    public static String formatAddress(PoiItem poi, int accuracy) {
        if (poi == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (poi.getSnippet() != null) {
            sb.append(poi.getSnippet());
        }
        if (poi.getTitle() != null) {
            sb.append(poi.getTitle());
        }
        // A null snippet or title is skipped, so with both null and accuracy 30 the text is ",
        // 精确到30米".
        return sb.append(", 精确到").append(accuracy).append("米").toString();
    }

    private void onFix(AMapLocation location) {
        // A failed fix is dropped without cancelling the timeout, so a run of failures still ends
        // in onTimeout.
        if (!running || location == null || location.getErrorCode() != AMapLocation.LOCATION_SUCCESS) {
            return;
        }
        long time = location.getTime();
        // AMap may repeat the same fix; with lastFixTime 1000, another fix stamped 1000 or earlier
        // is dropped.
        if (lastFixTime >= 0 && time <= lastFixTime) {
            return;
        }
        lastFixTime = time;
        // Cancelled only here and by stop, so one good fix ends the timeout for the whole run.
        handler.removeCallbacks(timeoutCheck);
        String timeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(time));
        // Iterates a copy so that a listener can add or replace listeners during the callback
        // without ConcurrentModificationException.
        for (LocationListener listener : new ArrayList<>(listeners)) {
            // The float accuracy, speed and bearing are widened to double.
            listener.onLocationChanged(location.getLatitude(), location.getLongitude(), location.getAccuracy(),
                    location.getAddress(), timeText, location.getSpeed(), location.getBearing());
        }
    }

    /**
     * 定位客户端：开始、停止接收定位
     */
    public class Client {
        private final Context context;
        private AMapLocationClient locationClient;

        Client(Context context) {
            this.context = context;
        }

        void start() {
            // Created on first start and again after destroy; the listener is attached only once
            // per AMap client.
            if (locationClient == null) {
                locationClient = new AMapLocationClient(context);
                locationClient.setLocationListener(new AMapLocationListener() {
                    @Override
                    public void onLocationChanged(AMapLocation location) {
                        onFix(location);
                    }
                });
            }
            locationClient.startLocation();
        }

        public void stop() {
            // Cleared first, so a fix already in flight is ignored by onFix.
            running = false;
            handler.removeCallbacks(timeoutCheck);
            if (locationClient != null) {
                locationClient.stopLocation();
            }
        }

        void destroy() {
            if (locationClient != null) {
                // Set to null so that a later start builds a fresh AMap client instead of using a
                // destroyed one.
                locationClient.onDestroy();
                locationClient = null;
            }
        }
    }
}
