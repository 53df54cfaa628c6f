/*
 * Keeps one lazily created instance behind a synchronized getter. setAliasAndTags uses the
 * application context, so it can be called from any screen, and it sends the alias and the tags as
 * two separate requests.
 */
package com.ixlevel.checkin.utils.jpush;

import android.content.Context;

import com.ixlevel.checkin.app.CheckInApplication;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * Registers this device with the push service under the signed-in employee (alias) and the
 * employee's company and group (tags), so that pushes for them reach it.
 */
public class JPushManager {
    private static JPushManager instance;
    /**
     * One counter shared by both requests, so each one gets its own sequence number: the first
     * call uses 1 and 2, the next 3 and 4. It starts at 0 again in each process.
     */
    private int sequence;

    public static synchronized JPushManager getInstance() {
        if (instance == null) {
            instance = new JPushManager();
        }
        return instance;
    }

    public synchronized void setAliasAndTags(String alias, Set<String> tags) {
        Context context = CheckInApplication.getInstance();
        JPushInterface.setAlias(context, ++sequence, alias);
        JPushInterface.setTags(context, ++sequence, tags);
    }
}
