// Stand-in for the Aliyun OSS SDK's ClientConfiguration: the network settings of an OSSClient.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    private int connectionTimeout = 60 * 1000;
    private int socketTimeout = 60 * 1000;
    private int maxConcurrentRequest = 5;
    private int maxErrorRetry = 2;

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public void setConnectionTimeout(int milliseconds) {
        this.connectionTimeout = milliseconds;
    }

    public int getSocketTimeout() {
        return socketTimeout;
    }

    public void setSocketTimeout(int milliseconds) {
        this.socketTimeout = milliseconds;
    }

    /**
     * Unread here, where each upload gets its own thread; the SDK caps concurrent requests at
     * this.
     */
    public void setMaxConcurrentRequest(int count) {
        this.maxConcurrentRequest = count;
    }

    public int getMaxErrorRetry() {
        return maxErrorRetry;
    }

    public void setMaxErrorRetry(int count) {
        this.maxErrorRetry = count;
    }
}
