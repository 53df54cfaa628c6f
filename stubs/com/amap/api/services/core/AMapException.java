// Stand-in for the AMap search SDK's AMapException: the result code of a search.
package com.amap.api.services.core;

public class AMapException extends Exception {
    /**
     * Only the success code exists here; the SDK defines many more.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;
}
