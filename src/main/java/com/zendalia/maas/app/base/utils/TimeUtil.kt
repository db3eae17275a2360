/*
 * Formats, parses and derives local wall-clock times using the pattern yyyy-MM-dd HH:mm:ss or its
 * ten-character date part, in the device's default time zone. Each method builds its own
 * formatter, so calls share no parsing state. Relative dates come from timeAgoLong, which
 * subtracts fixed millisecond spans from the current time, and the week and month helpers build on
 * it or on Calendar fields.
 */
package com.zendalia.maas.app.base.utils

import android.annotation.SuppressLint
import android.util.Log
import com.zendalia.maas.app.base.extensions.TIME_F
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object TimeUtil {

    private val TAG = "TimeUtil"
    private val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /*
    * 获取本地当前时间戳
    * */
    fun getCurrentTimeStamp(): Long = System.currentTimeMillis()

    /*
     * 获取当前时间
     * @return yyyy-MM-dd HH:mm:ss
     * */
    fun getCurrentDateTime(): String = SimpleDateFormat(PATTERN).format(Date())


    /*
     * 获取当前日期
     * @return yyyy-MM-dd
     * */
    @get:JvmName("currentDateValue")
    val currentDate: String get() = getCurrentDate()

    /**
     * The property above renames its JVM getter to currentDateValue, because a default
     * getCurrentDate getter would clash with this function's signature.
     */
    fun getCurrentDate(): String {
        // 取前10为年月日 yyyy-MM-dd
        val currentDateTime = SimpleDateFormat(PATTERN).format(Date())
        // The first ten characters of the pattern are yyyy-MM-dd, so the time part is dropped.
        return currentDateTime.subSequence(0, 10).toString()
    }

    /*
     * 将时间戳转为指定格式的时间
     * @param timestamp 时间戳
     * @return yyyy-MM-dd HH:mm:ss
     * */
    fun timeStampToStr(timestamp: Long): String {
        val calendar = Calendar.getInstance()//获取日历

        calendar.setTimeInMillis(timestamp)

        return SimpleDateFormat(PATTERN).format(timestamp)
    }

    /*
     * 字符串格式化成时间戳
     * @param str 时间字符串，格式为yyyy-MM-dd HH:mm:ss
     * @return Long 时间戳
     * */
    @Throws(ParseException::class)
    fun strToTimeStamp(str: String): Long {
        // Throws ParseException when the text does not fit the pattern; otherwise returns epoch
        // milliseconds for that local time.
        return SimpleDateFormat(PATTERN).parse(str).time
    }

    /*
     * 根据时间字符串获取时间戳
     * @param str 时间字符串，格式为yyyy-MM-dd
     * @return Long 时间戳
     * */
    fun dateStrToTimeStamp(str: String): Long {
        // The result is local midnight of the given day.
        return SimpleDateFormat("yyyy-MM-dd").parse(str).time
    }


    /*
     * 获取当前时间往前推指定时长后的时间戳
     *  @param day 相差天数
     *  @return Long 时间戳
     * */

    fun timeAgoLong(day: Int = 0, hour: Int = 0, minute: Int = 0, second: Int = 0): Long {
        // The Long multipliers keep the arithmetic out of Int range: 30 days is 2,592,000,000 ms,
        // above Int's maximum. Negative arguments move the result into the future.
        return System.currentTimeMillis() - day * 86400000L - hour * 3600000L - minute * 60000L - second * 1000L
    }

    fun timeAgoStr(day: Int = 0, hour: Int = 0, minute: Int = 0, second: Int = 0): String {
        val timeAgoLong = timeAgoLong(day, hour, minute, second)
        Log.d(TAG, TIME_F.format(timeAgoLong))

        return TIME_F.format(timeAgoLong)
    }

    /*
     * 获取当前星期的第一天（星期一）
     * @get yyyy-MM-dd
     * */
    @SuppressLint("SimpleDateFormat")
    fun currentFirstDateOfWeek(): String {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). The table maps these to 7, 1..6, and
        // subtracting one gives days since Monday: Wednesday (4) gives 3 - 1 = 2, and Sunday gives
        // 6.
        val arr = arrayOf(7, 1, 2, 3, 4, 5, 6).get(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1) - 1
        return timeAgoStr(arr).subSequence(0, 10).toString()
    }

    /*
     * 获取当前月的第一天
     * @get yyyy-MM-dd
     *
     * */
    fun currentFirstDateOfMoth(): String {
        val calendar = Calendar.getInstance()
        // Calendar.MONTH is zero-based, so one is added; single-digit months get a leading zero,
        // so 3 becomes 03.
        val month = calendar.get(Calendar.MONTH) + 1
        return calendar.get(Calendar.YEAR).toString() + "-" + (if (month < 10) "0$month" else month.toString() + "") + "-01"
    }

    /*
     * 将时间转换为带时间的yyyy-MM-dd HH:mm:ss
     * */
    fun dateToStr(date: Date): String {
        return SimpleDateFormat(PATTERN).format(date)
    }

    /*
     * 获取日历当前年份
     * */
    fun currentYear(): Int {
        return Calendar.getInstance().get(Calendar.YEAR)
    }

    /*
   * 获取日历当前月份
   * */
    fun currentMonth(): Int {
        // Returns the zero-based Calendar month, unlike currentFirstDateOfMoth, which adds one.
        return Calendar.getInstance().get(Calendar.MONTH)
    }

    /*
   * 获取日历当前第几秒
   * */
    fun currentSecond(): Int {
        return Calendar.getInstance().get(Calendar.SECOND)
    }

    /*
   * 称本地日期转为时间戳
   * */
    fun dateToTimeStamp(date: Date): Long {
        return date.time
    }

    /*
    * 计算两个日期之间的天数
    * */
    fun countDayFromDate(startDate: String?, endDate: String?): Int {
        var days = 0
        if (!startDate.isNullOrEmpty()) {
            if (!endDate.isNullOrEmpty()) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                try {
                    // Both dates parse to local midnight and are reduced to seconds.
                    val time1 = sdf.parse(startDate).time / 1000
                    val time2 = sdf.parse(endDate).time / 1000
                    // HALF_EVEN rounding absorbs a daylight-saving hour: a 23-hour gap is 82,800
                    // s, and 82,800 over 86,400 rounds to 1 day.
                    val between_days = BigDecimal(time2).subtract(BigDecimal(time1)).divide(BigDecimal(86400), RoundingMode.HALF_EVEN).toInt()
                    // The count includes both ends, so equal dates give 1 and consecutive days
                    // give 2. An end before the start gives zero or a negative number.
                    days = between_days + 1
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // Null, empty or unparsable input leaves the result at 0.
        return days
    }
}
