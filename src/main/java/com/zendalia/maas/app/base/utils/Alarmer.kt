/*
 * Starts, schedules and stops a service. start picks startService or startForegroundService by API
 * level. alarm sets a one-shot exact wakeup alarm that launches the service after a delay. stop
 * cancels that alarm and stops the service.
 */
package com.zendalia.maas.app.base.utils

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock

/**
 * 保活工具类
 */
object Alarmer {

    /**
     * Three minutes in milliseconds: 3 × 60 × 1000 = 180000.
     */
    const val DEFAULT_INTERVAL = 3L * 60 * 1000

    private fun getOperation(context: Context, clazz: Class<*>): PendingIntent {
        // The same request code and component give an equal PendingIntent on each call, which lets
        // cancel in stop find the alarm set by alarm.
        return PendingIntent.getService(context, 1, Intent(context, clazz), PendingIntent.FLAG_UPDATE_CURRENT)
    }

    private fun getAlarmManager(context: Context): AlarmManager {
        return context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    fun start(context: Context, service: Class<out Service>) {
        start(context, Intent(context, service))
    }

    fun start(context: Context, service: Intent) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(service)
        } else {
            context.startForegroundService(service)
        }
    }

    fun alarm(context: Context, service: Class<out Service>, delayMillis: Long = DEFAULT_INTERVAL) {
        val alarmManager = getAlarmManager(context)
        // The delay is counted on the elapsed-since-boot clock, and the alarm wakes the device
        // when it fires.
        alarmManager.setExact(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + delayMillis,
            getOperation(context, service)
        )
    }

    /**
     * 终止
     */
    fun stop(context: Context, service: Class<out Service>) {
        val alarmManager = getAlarmManager(context)
        alarmManager.cancel(getOperation(context, service))
        context.stopService(Intent(context, service))
    }
}
