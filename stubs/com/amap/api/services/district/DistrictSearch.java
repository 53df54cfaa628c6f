// Stand-in for the AMap search SDK's DistrictSearch. There is no district service here: the run
// adds the districts it knows with the stand-in-only addDistrict, and a search answers (on the main
// looper) with those whose name matches the keywords ("浙江" matches "浙江省") at the asked level.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DistrictSearch {
    private static final List<DistrictItem> KNOWN_DISTRICTS = new CopyOnWriteArrayList<>();

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    /** Stand-in only: a district that searches can find. */
    public static void addDistrict(DistrictItem item) {
        KNOWN_DISTRICTS.add(item);
    }

    /** Stand-in only: forgets every district added. */
    public static void clearDistricts() {
        KNOWN_DISTRICTS.clear();
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        final ArrayList<DistrictItem> found = new ArrayList<>();
        String keywords = query != null ? query.getKeywords() : null;
        String level = query != null ? query.getKeywordsLevel() : null;
        if (keywords != null && !keywords.isEmpty()) {
            for (DistrictItem item : KNOWN_DISTRICTS) {
                String name = item.getName();
                boolean nameMatches = name != null && !name.isEmpty()
                        && (name.startsWith(keywords) || keywords.startsWith(name));
                boolean levelMatches = level == null || level.isEmpty() || level.equals(item.getLevel());
                if (nameMatches && levelMatches) {
                    found.add(item);
                }
            }
        }
        final OnDistrictSearchListener l = listener;
        handler.post(() -> {
            if (l != null) {
                l.onDistrictSearched(new DistrictResult(found));
            }
        });
    }
}
