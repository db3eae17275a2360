/*
 * Posts a notification that shows the app logo and can open an activity when tapped. Both
 * showNotification overloads build the notification and, on Android O and later, create its
 * channel before notifying. They share one channel id and notification id 12, so each call
 * replaces the notification shown before it. show wires the first overload to a PendingIntent for
 * PlanAttendanceActivity.
 */
package com.zendalia.maas.app.base.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat

import com.zendalia.maas.app.R
import com.zendalia.maas.app.module.rentcar.activity.PlanAttendanceActivity

object NotificationHelper {
    fun showNotification(context: Context, intent: PendingIntent, title: String, content: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // This channel id must match the channel created below; on O and later a notification
        // whose channel does not exist is not shown.
        val notification = NotificationCompat.Builder(context, "your_custom_id")
            .setContentTitle(title)
            .setContentText(content)
            .setSmallIcon(R.drawable.ic_logo)
            .setContentIntent(intent)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo))
            .setAutoCancel(true)
            .build()
        // Creating a channel with an id that already exists makes no duplicate, so repeating this
        // on every call leaves a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("your_custom_id", "your_custom_name", NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }
        manager.notify(12, notification)
    }

    /**
     * Same as the overload above but with no content intent, so tapping the notification opens
     * nothing.
     */
    fun showNotification(context: Context, title: String, content: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = NotificationCompat.Builder(context, "your_custom_id")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.drawable.ic_logo))
                .setAutoCancel(true)
                .build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("your_custom_id", "your_custom_name", NotificationManager.IMPORTANCE_LOW)
            manager.createNotificationChannel(channel)
        }
        manager.notify(12, notification)
    }

    fun show(context: Context) {
        // 请设置合适的标题和内容
        showNotification(context, createPendingIntent(context, Intent(context, PlanAttendanceActivity::class.java)), "hello", "")
    }

    private fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
        // From Android 12 (S) a PendingIntent must state its mutability, so FLAG_IMMUTABLE is used
        // there. Older versions use FLAG_ONE_SHOT, so the intent can fire only once.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE
        } else {
            PendingIntent.FLAG_ONE_SHOT
        }

        // Request code 1001 keeps this PendingIntent distinct from others built for an equal
        // activity intent.
        return PendingIntent.getActivity(
            context,
            1001,
            intent,
            flags
        )
    }
}
