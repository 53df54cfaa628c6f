package com.ixlevel.checkin.utils.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ixlevel.checkin.app.CheckInApplication;

/**
 * Only the notification-opened callback is overridden; every other push event keeps the default
 * JPushMessageReceiver behaviour.
 */
public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Logs whether the callback context is the CheckInApplication instance.
        Log.d("jiguang", "context is application ? " + (context instanceof CheckInApplication));
    }
}
