/*
 * Wraps a wheel date-time picker dialog whose visible columns depend on a mode number. When the
 * user confirms, the chosen date is formatted with TimeUtil, logged, and passed on with its
 * formatted string to an optional listener. The listener is read at confirm time, so it may be
 * attached after construction and before or after show.
 */
package com.zendalia.maas.app.base.widget

import android.content.Context
import android.util.Log
import android.view.View
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.zendalia.maas.app.base.utils.TimeUtil
import java.util.Date

class TimePicker {
    private var mPicker: TimePickerView? = null
    private val TAG = "TimePicker"

    private var mOnTimeSelectedListener: OnTimeSelectedListener? = null


    /**
     * For example, type 1 shows only year, month and day, and type 2 shows only hour and minute.
     * Any other value falls back to all six columns, as type 0 does.
     */
    constructor(context: Context, type: Int = 0) {
        // Visible columns: year, month, day, hour, minute, second
        val arrs = when (type) {
            0 -> booleanArrayOf(true, true, true, true, true, true)
            1 -> booleanArrayOf(true, true, true, false, false, false)
            2 -> booleanArrayOf(false, false, false, true, true, false)
            else -> booleanArrayOf(true, true, true, true, true, true)
        }
        mPicker = TimePickerBuilder(context) { date: Date, v: View? ->
            val dateStr = TimeUtil.dateToStr(date)
            Log.d(TAG, "选中时间:${dateStr}")
            // If no listener is set, the selection is only logged.
            mOnTimeSelectedListener?.run {
                onSelected(date, dateStr)
            }
        }
            .setType(arrs)
            .setCancelText("取消")
            .setSubmitText("确认")
            .setTitleSize(20)
            .setTitleText("请选择")
            .setOutSideCancelable(false)
            .isCyclic(true)
            .setLabel("年", "月", "日", "时", "分", "秒")
            .isCenterLabel(false)
            .isDialog(true)
            .build()
    }

    fun show() {
        mPicker?.show()
    }

    /**
     * Returns this so calls can chain, for example TimePicker(ctx,
     * 1).setOnTimeSelectedListener(l).show().
     */
    fun setOnTimeSelectedListener(l: OnTimeSelectedListener): TimePicker {
        mOnTimeSelectedListener = l
        return this
    }


    interface OnTimeSelectedListener {
        fun onSelected(date: Date, dateStr: String)
    }
}
