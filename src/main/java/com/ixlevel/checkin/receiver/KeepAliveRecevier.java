/*
 * Receiver whose onReceive does nothing. Its constructor only fetches the CheckInApplication
 * instance into a field, so each delivery runs just that lookup.
 */
package com.ixlevel.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.app.CheckInApplication;

public class KeepAliveRecevier extends BroadcastReceiver {
    private CheckInApplication app;

    public KeepAliveRecevier() {
        this.app = CheckInApplication.getInstance();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
