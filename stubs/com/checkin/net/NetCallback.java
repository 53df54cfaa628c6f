// Stand-in for the maker's network library com.checkin.net (not served): the request callback
// under the name some screens use; it is a RequestCallback.
package com.checkin.net;

/**
 * A {@link RequestCallback}; screens that name it pass it wherever a RequestCallback is taken.
 */
public class NetCallback extends RequestCallback {
}
