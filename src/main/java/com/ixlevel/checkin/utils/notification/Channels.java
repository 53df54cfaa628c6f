/*
 * Lists the three notification channels. Each has default importance, a fixed channel ID and a
 * display name, and NotificationHelper registers one channel per constant and posts through its
 * ID.
 */
package com.ixlevel.checkin.utils.notification;

import android.annotation.SuppressLint;
import android.app.NotificationManager;

public enum  Channels{
	@SuppressLint("InlinedApi")DYNAMIC(NotificationManager.IMPORTANCE_DEFAULT, "0x1", "动态通知"),
	@SuppressLint("InlinedApi")SERVICE(NotificationManager.IMPORTANCE_DEFAULT, "0x2", "后台服务"),
	@SuppressLint("InlinedApi")NOTICE(NotificationManager.IMPORTANCE_DEFAULT, "0x3", "应用通知");

	/**
	 * The importance given to NotificationChannel on Android 8.0 and later.
	 */
	public final int important;
	public final String channelId;
	public final String channelName;

	Channels(int important, String channelId, String channelName) {
		this.important = important;
		this.channelId = channelId;
		this.channelName = channelName;
	}
}
