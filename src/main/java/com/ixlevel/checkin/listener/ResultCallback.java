/*
 * Asynchronous load callback: exactly one of onSuccess or onError reports the outcome.
 */
package com.ixlevel.checkin.listener;

/**
 * 数据加载结果回调
 */
public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(Throwable t);
}
