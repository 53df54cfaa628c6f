/*
 * Single shared instance that keeps an application-level Context and a de-duplicated list of page
 * callbacks; the static init() or initialize() attaches the Context taken from CheckInApplication.
 */
package com.ixlevel.checkin.core;

import android.content.Context;

import com.ixlevel.checkin.app.CheckInApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用级的共享服务（单例）：持有应用Context，登记各页面的回调
 */
public class AppBootstrap {
    private static volatile AppBootstrap instance;

    /**
     * Guarded by the synchronized add and remove methods.
     */
    private final List<LocationCallback> callbacks = new ArrayList<>();
    private Context context;

    /**
     * 页面登记的回调
     */
    public interface LocationCallback {
    }

    private AppBootstrap() {
    }

    public static AppBootstrap getInstance() {
        if (instance == null) {
            synchronized (AppBootstrap.class) {
                if (instance == null) {
                    instance = new AppBootstrap();
                }
            }
        }
        return instance;
    }

    /** 确保单例已创建，并使用应用Context */
    public static void init() {
        getInstance().init(CheckInApplication.getInstance());
    }

    public static void initialize() {
        init();
    }

    /** 使用给定Context的应用Context */
    public void init(Context context) {
        if (context != null) {
            // The application Context is stored in preference to the one given, so a page passed
            // in here is not held by the singleton; a null argument keeps the previous Context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized void addCallback(LocationCallback callback) {
        // Null and an already registered callback are ignored, so a callback added twice needs
        // only one remove.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(LocationCallback callback) {
        callbacks.remove(callback);
    }
}
