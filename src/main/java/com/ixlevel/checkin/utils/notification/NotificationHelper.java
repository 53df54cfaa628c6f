/*
 * Builds and posts notifications through the application context. showNotification calls
 * buildNotification, which returns null when the app's notifications are off or, on Android 8.0
 * and later, when the chosen channel is turned off. In that case nothing is posted. On Android 8.0
 * and later, createChannels must run before any notification is built, because the enabled check
 * reads the channel back from NotificationManager. Each posted notification gets the next value of
 * a shared static counter as its ID.
 */
package com.ixlevel.checkin.utils.notification;

import com.ixlevel.checkin.R;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.ixlevel.checkin.app.CheckInApplication;

/***
 * 用于展示消息通知*/
public class NotificationHelper {
	/**
	 * Post-incremented on every post, so each notification takes a new ID (1, 2, 3, and so on) and
	 * none replaces an earlier one.
	 */
	private static int notificationId = 1;
	/**
	 * Read once when the class loads; every method that does not take a context uses this one.
	 */
	private static Context context = CheckInApplication.getInstance();

	/**
	 * 创造通知
	 *
	 * @param title    标题
	 * @param content  内容
	 * @param intent   意图
	 * @param channels 通知通道
	 * @return 通知
	 */
	public static Notification buildNotification(
		String title,
		String content,
		PendingIntent intent,
		Channels channels) {
		// 如果通知全局关闭，返回空
		if (!areNotificationsEnabled(context))
			return null;

		// Android 8.0 及以上，通道被关闭时返回空
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels only exist from Android 8.0, so older versions skip this check.
			if (!isChannelEnabled(context, channels.channelId)) return null;
		}
		// setDefaults(1) uses the value of Notification.DEFAULT_SOUND. Auto-cancel removes the
		// notification when it is tapped. The priority only affects versions before 8.0; from 8.0
		// on, the channel's importance rules instead.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channels.channelId)
			.setContentTitle(title) // 标题内容
			.setContentText(content) // 消息内容
			.setWhen(System.currentTimeMillis())
			.setSmallIcon(R.mipmap.ic_notification_small)
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_notification_large))
			.setContentIntent(intent)
			.setAutoCancel(true)
			.setPriority(NotificationCompat.PRIORITY_HIGH)
			.setDefaults(1)
			.setAutoCancel(true);

		if(intent!=null) {
			builder.setContentIntent(intent);
		}

		return builder.build();
	}

	/**
	 * 创建消息通道
	 */
	private static void createChannel(Context context, Channels channels) {

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Calling createNotificationChannel again with an existing ID does not create a
			// duplicate channel.
			NotificationChannel channel = new NotificationChannel(channels.channelId, channels.channelName, channels.important);
			final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.createNotificationChannel(channel);
		}
	}
	public static void createChannels(){

		// Nothing to register before Android 8.0.
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O)return;
		// 添加所有的消息通道
		for(Channels channels : Channels.values())
			createChannel(CheckInApplication.getInstance(), channels);
	}

    /**
     * 检测通道是否可用
     */
    private static boolean isChannelEnabled(Context context, String channelId) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        // Only IMPORTANCE_NONE, the value a channel has when the user turns it off, counts as
        // disabled.
        return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

	/**
	 * 检测通知是否可用
	 */
	private static boolean areNotificationsEnabled(Context context) {
		// The app-wide switch, checked through the compat class so it works on every API level.
		return NotificationManagerCompat.from(context).areNotificationsEnabled();
	}

	/**
	 * @param title 标题
	 * @param content 内容
	 * @param channels 通知通道
	 */
	public static void showNotification(
		String title, String content,
		PendingIntent intent,
		Channels channels) {
		/* 检测是否可以发送*/
		final Notification notification = buildNotification(title, content, intent, channels);
		// A null notification means the app-wide switch or the channel is off, so nothing is
		// posted.
		if (notification == null) return;

		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		// notify posts under the current ID, and the post-increment then moves the counter on for
		// the next notification.
		notificationManager.notify(notificationId++, notification);
	}
}
