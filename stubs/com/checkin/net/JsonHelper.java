// Stand-in for the maker's network library com.checkin.net (not served): base class of the app's
// JSON helper (net.ApiJson), which defines all its own conversions.
package com.checkin.net;

public class JsonHelper {
}
