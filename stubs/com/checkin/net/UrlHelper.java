// Stand-in for the maker's network library com.checkin.net (not served): builds request URLs.
// See NetClient for the HTTP contract.
package com.checkin.net;

/**
 * Builds the URL of a service method: base URL + service + "/" + method.
 */
public final class UrlHelper {
    private UrlHelper() {
    }

    /**
     * @param serviceName the service (controller), e.g. "GPSService"
     * @param methodName  the method, e.g. "ReadNormalNotification"
     * @return NetConfig's base URL (given a trailing "/" if it lacks one) + service + "/" + method
     */
    public static String buildUrl(String serviceName, String methodName) {
        String base = NetConfig.getBaseUrl();
        if (!base.isEmpty() && !base.endsWith("/")) {
            base = base + "/";
        }
        return base + serviceName + "/" + methodName;
    }
}
