// Stand-in for the AMap search SDK's PoiSearch. There is no POI service here: the run adds the
// points of interest it knows with the stand-in-only addPoi, and a search filters them by keyword
// (title or snippet contains it), city (when limited to the city) and distance (within a bound,
// nearest first), then pages them. The answer comes on the main looper, code 1000.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PoiSearch {
    private static final List<PoiItem> KNOWN_POIS = new CopyOnWriteArrayList<>();

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        /**
         * Never used in matching here; in the SDK it limits results to these POI types.
         */
        private final String category;
        private final String city;
        private boolean cityLimit;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** One-based page number. */
        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** A circle (radius in metres) that the search keeps to. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    /** Stand-in only: a point of interest that searches can find. */
    public static void addPoi(PoiItem item) {
        KNOWN_POIS.add(item);
    }

    /** Stand-in only: forgets every point of interest added. */
    public static void clearPois() {
        KNOWN_POIS.clear();
    }

    /** Stand-in only (shared with the geocoder stand-in): known POIs within radius, nearest first. */
    public static List<PoiItem> poisAround(LatLonPoint center, double radius) {
        List<PoiItem> result = new ArrayList<>();
        for (PoiItem item : KNOWN_POIS) {
            if (item.getLatLonPoint() != null && distance(center, item.getLatLonPoint()) <= radius) {
                result.add(item);
            }
        }
        result.sort(Comparator.comparingDouble(item -> distance(center, item.getLatLonPoint())));
        return result;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final Query q = query;
        final PoiResult result = new PoiResult(q, search(q, bound));
        final OnPoiSearchListener l = listener;
        handler.post(() -> {
            if (l != null) {
                l.onPoiSearched(result, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }

    private static ArrayList<PoiItem> search(Query q, SearchBound bound) {
        List<PoiItem> candidates = bound != null
                ? poisAround(bound.getCenter(), bound.getRange())
                : new ArrayList<>(KNOWN_POIS);
        List<PoiItem> matches = new ArrayList<>();
        for (PoiItem item : candidates) {
            if (matchesKeyword(item, q.getQueryString()) && (!q.getCityLimit() || sameCity(item.getCityName(), q.getCity()))) {
                matches.add(item);
            }
        }
        int from = Math.max(0, q.getPageNum() - 1) * q.getPageSize();
        int to = Math.min(matches.size(), from + q.getPageSize());
        return from < to ? new ArrayList<>(matches.subList(from, to)) : new ArrayList<>();
    }

    private static boolean matchesKeyword(PoiItem item, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        return (item.getTitle() != null && item.getTitle().contains(keyword))
                || (item.getSnippet() != null && item.getSnippet().contains(keyword));
    }

    /** "杭州" and "杭州市" name the same city. */
    private static boolean sameCity(String itemCity, String city) {
        if (city == null || city.isEmpty()) {
            return true;
        }
        return itemCity != null && !itemCity.isEmpty() && (itemCity.startsWith(city) || city.startsWith(itemCity));
    }

    private static double distance(LatLonPoint a, LatLonPoint b) {
        return AMapUtils.calculateLineDistance(new LatLng(a.getLatitude(), a.getLongitude()),
                new LatLng(b.getLatitude(), b.getLongitude()));
    }
}
