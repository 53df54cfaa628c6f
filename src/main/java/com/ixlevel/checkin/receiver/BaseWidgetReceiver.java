/*
 * Abstract base receiver that only keeps the Context of the latest broadcast. Subclasses that call
 * super.onReceive get it stored in a private field.
 */
package com.ixlevel.checkin.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

@SuppressLint("HandlerLeak")
public abstract class BaseWidgetReceiver extends BroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
    }
}
