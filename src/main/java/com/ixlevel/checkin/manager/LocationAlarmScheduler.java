/*
 * Schedules a repeating wall-clock alarm that broadcasts to LocationReceiver every 30 seconds,
 * using the AlarmManager fetched when the object is built.
 */
package com.ixlevel.checkin.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixlevel.checkin.receiver.LocationReceiver;

public class LocationAlarmScheduler {
	private Context context;
	private AlarmManager alarmManager;

	public LocationAlarmScheduler(Context context) {
		this.context = context;
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	public void start() {
		Intent intent = new Intent(context, LocationReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, 0);
		// A trigger time of 0 is already past, so the first broadcast fires at once. RTC does not
		// wake a sleeping device, and 30000 ms gives the 30-second interval.
		alarmManager.setRepeating(AlarmManager.RTC, 0, 30000, pendingIntent);
	}
}
