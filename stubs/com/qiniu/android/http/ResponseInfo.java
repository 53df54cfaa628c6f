// Stand-in for the Qiniu SDK's ResponseInfo: how an upload ended (HTTP status, request id, error).
package com.qiniu.android.http;

public final class ResponseInfo {
    /** The HTTP status, or -1 when no answer came (no connection, no upload host). */
    public final int statusCode;
    public final String reqId;
    /** The error text, or null on success. */
    public final String error;

    public ResponseInfo(int statusCode, String reqId, String error) {
        this.statusCode = statusCode;
        this.reqId = reqId;
        this.error = error;
    }

    public boolean isOK() {
        return statusCode == 200 && error == null;
    }

    @Override
    public String toString() {
        return "ResponseInfo{statusCode=" + statusCode + ", reqId=" + reqId + ", error=" + error + "}";
    }
}
