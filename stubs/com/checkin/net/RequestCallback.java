// Stand-in for the maker's network library com.checkin.net (not served): the callback of a request.
// See NetClient for the HTTP contract.
package com.checkin.net;

/**
 * Callback of a request. onStart runs on the calling thread when the request is sent; the others
 * run on the main (Looper) thread when it ends: onFinish first, then onSuccess with the response
 * (the body string for TaskType.STRINGTYPE) or onFailure with the error and a message.
 * Every method does nothing unless overridden.
 */
public class RequestCallback {
    public void onStart() {
    }

    public void onSuccess(Object response) {
    }

    public void onFailure(Throwable error, String message) {
    }

    public void onFinish() {
    }
}
