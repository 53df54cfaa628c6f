// Stand-in for the JPush SDK's JPushMessageReceiver: the app's push receiver extends it. onReceive
// turns a broadcast posted by the stand-in JPushInterface into the matching callback.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_EVENT = "cn.jpush.android.EVENT";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EVENT_NOTIFICATION_OPENED = "notification_opened";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the opened event reaches a callback here; the SDK's receiver also reports arrivals,
        // custom messages and alias results.
        if (ACTION_MESSAGE.equals(intent.getAction())
                && EVENT_NOTIFICATION_OPENED.equals(intent.getStringExtra(EXTRA_EVENT))) {
            NotificationMessage message = (NotificationMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
            onNotifyMessageOpened(context, message);
        }
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
