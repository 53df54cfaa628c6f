/*
 * Ends the alert of an attendance reminder: any broadcast it receives stops the shared sound
 * player and then cancels the shared vibration, whatever the intent holds.
 */
package com.ixlevel.checkin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.manager.AlarmSoundPlayer;
import com.ixlevel.checkin.manager.VibrateManager;

/**
 * 点击考勤提醒通知时 停止铃声和震动
 */
public class StopClockRecevier extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmSoundPlayer.getInstance().stop();
        VibrateManager.getInstance().cancel();
    }
}
