/*
 * Builds the notification shown for a foreground service from the icons, title, text and time in
 * ForegroundOptions. On API 26 and above it first registers a notification channel, once per
 * builder instance, because notifications there need a channel.
 */
package com.tencent.map.navi.route;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.tencent.map.navi.data.ForegroundOptions;

public class ForegroundNotificationBuilder {

	/**
	 * Set after the first channel registration so later calls reuse the channel; a new builder
	 * instance registers it again.
	 */
	private boolean channelCreated;
	private NotificationManager notificationManager;

	public Notification buildNotification(Context context, ForegroundOptions options) {
		Notification notification;
		int sdkVersion = Build.VERSION.SDK_INT;
		Notification.Builder builder;
		String channelId = "";
		if (sdkVersion >= 26) {
			if (notificationManager == null) {
				notificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// The channel id is the app's package name, so it is the same for every builder
			// instance.
			channelId = context.getPackageName();
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = null;
			if (channelCreated == false) {
				channel = new NotificationChannel(channelId, "TnkBackground", importance);
				channel.enableLights(true);
				channel.setLightColor(Color.BLUE);
				channel.setShowBadge(true);
				notificationManager.createNotificationChannel(channel);
				channelCreated = true;
			}
			builder = new Notification.Builder(context, channelId);
		} else {
			builder = new Notification.Builder(context);
		}

		builder.setSmallIcon(options.getSmallIcon()).setContentTitle(options.getContentTitle())
				.setContentText(options.getContentText())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), options.getLargeIcon()))
				.setWhen(options.getWhen());
		// build() exists from API 16; older versions use getNotification().
		if (sdkVersion >= 16) {
			notification = builder.build();
		} else {
			notification = builder.getNotification();
		}
		return notification;
	}

}
