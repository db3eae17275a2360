/*
 * Holds shared date and time formatters and turns a millisecond duration into a clock-style
 * counter string.
 */
package com.zendalia.maas.app.base.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

//系统默认时间存储格式
val TIME_F by lazy { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA) }
val DATE_F by lazy { SimpleDateFormat("yyyy-MM-dd", Locale.CHINA) }

//获取当前时间字符串
fun currentTimeString(): String = TIME_F.format(Date())

//计时器
fun getCounterString(millisecond: Long): String {
    // Example: 3,725,000 ms gives 3725 s, which is 1 h, 2 min and 5 s, so the result is
    // "01:02:05". Hours do not wrap at 24.
    val seconds = millisecond / 1000
    val hour = (seconds / 3600).toInt()
    val minute = (seconds % 3600 / 60).toInt()
    val sec = (seconds % 60).toInt()
    return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, minute, sec)
}
