/*
 * Shared date formats in the China locale, created lazily on first use, with helpers for the
 * current time and for elapsed milliseconds as hours, minutes and seconds.
 */
package com.tencent.navi.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

val TIME_F by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) }

val DATE_F by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }

/**
 * 当前时间字符串
 */
fun currentTimeString(): String = TIME_F.format(Date())

/**
 * 计时器
 */
fun getCounterString(millisecond: Long): String {
    // 3,725,000 ms is 3725 s, which gives "01:02:05"; hours do not wrap at 24, and past 99 the
    // field widens.
    val second = millisecond / 1000

    val hour = second / 3600
    val minute = second % 3600 / 60
    val second1 = second % 60

    return String.format(
        Locale.CHINA, "%02d:%02d:%02d",
        hour, minute, second1
    )
}
