// Stand-in for the maker's network library com.checkin.net (not served): the named parameters of
// a service call, sent as one JSON object. See NetClient for the HTTP contract.
package com.checkin.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Named parameters of a service method call. They travel as the members of one JSON object, the
 * request body: a value put with putString stays a JSON string (an object serialised to JSON and
 * put as "input" arrives as a string holding JSON), putInt gives a JSON number.
 */
public class RequestParams {
    private final JSONObject params = new JSONObject();

    public void putString(String name, String value) throws JSONException {
        params.put(name, value == null ? JSONObject.NULL : value);
    }

    public void putInt(String name, int value) throws JSONException {
        params.put(name, value);
    }

    /** The parameters as the JSON object that is sent. */
    public JSONObject getParams() {
        return params;
    }
}
