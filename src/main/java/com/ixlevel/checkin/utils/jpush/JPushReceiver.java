package com.ixlevel.checkin.utils.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ixlevel.checkin.app.CheckInApplication;
import com.ixlevel.checkin.vo.in.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only the notification-opened callback is overridden: it hands the notice on as the pending push
 * message. Every other push event keeps the default JPushMessageReceiver behaviour.
 */
public class JPushReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        // Logs whether the callback context is the CheckInApplication instance.
        Log.d("jiguang", "context is application ? " + (context instanceof CheckInApplication));
        // The opened notice is shown by the next screen that comes to the front (BaseActivity).
        PushMessage notice = new PushMessage();
        notice.Title = message.notificationTitle;
        notice.Content = message.notificationContent;
        try {
            notice.NotificationID = new JSONObject(String.valueOf(message.notificationExtras)).optInt("NotificationID");
        } catch (JSONException e) {
            Log.w("jiguang", "no extras in " + message);
        }
        CheckInApplication.getInstance().setPendingPushMessage(notice);
    }
}
