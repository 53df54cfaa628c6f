// Stand-in for the Aliyun OSS SDK's ClientException: the request could not be made or answered
// (no file, no connection, a timeout).
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
