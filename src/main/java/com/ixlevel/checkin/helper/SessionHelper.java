/*
 * Holds no state: constructing one only calls ApiClient.getInstance, so it matters only for what
 * that call does.
 */
package com.ixlevel.checkin.helper;

import com.ixlevel.checkin.net.ApiClient;

/**
 * Prepares a screen's session before it sends requests: creating it sets up the API client, which
 * reads the signed-in account's server address and identity from the cache.
 */
public class SessionHelper {

    public SessionHelper() {
        ApiClient.getInstance();
    }
}
