// Stand-in for the maker's network library com.checkin.net (not served): the settings that
// NetClient reads. See NetClient for the HTTP contract.
package com.checkin.net;

/**
 * Global settings of the network library: the service base URL and the connection timeouts.
 */
public final class NetConfig {
    /** Connect and read timeout of a request, as the app's own Volley requests use (60 s). */
    public static final int TIMEOUT_MS = 60000;

    private static volatile String baseUrl = "";

    private NetConfig() {
    }

    /** Sets the base URL every request is built on, e.g. "http://127.0.0.1:8080/". */
    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
