// Stand-in for the AMap search SDK's DistrictSearchQuery: the district name to look up and its
// level ("province", "city", "district").
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    private String keywordsLevel;
    /**
     * Never read; the SDK returns district boundaries when it is set.
     */
    private boolean showBoundary;

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywordsLevel(String keywordsLevel) {
        this.keywordsLevel = keywordsLevel;
    }

    public String getKeywordsLevel() {
        return keywordsLevel;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }
}
