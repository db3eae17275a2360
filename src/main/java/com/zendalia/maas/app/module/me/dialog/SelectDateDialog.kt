/*
 * Bottom sheet that hosts a CalendarView fed with ride-date data. The calendar's back action
 * closes the sheet. Its confirm action passes the selected date strings to the caller's listener
 * and then closes the sheet.
 */
package com.zendalia.maas.app.module.me.dialog

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.model.GetCustomCarRideDateModel
import com.zendalia.maas.app.base.widget.CalendarView
import com.lxj.xpopup.core.BottomPopupView

class SelectDateDialog(mContext: Context, var data: GetCustomCarRideDateModel.DataBean) : BottomPopupView(mContext){
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_date
    }

    /**
     * May stay null; confirming still dismisses the sheet.
     */
    private var mOnConfirmListener: ((List<String>) -> Unit)? = null


    override fun onCreate() {
        super.onCreate()

        findViewById<CalendarView>(R.id.calendarView).data = this.data

        findViewById<CalendarView>(R.id.calendarView).setOnBackClickListener {
            dismiss()
        }

        findViewById<CalendarView>(R.id.calendarView).setOnConfirmListener {
            // Logs how many dates were selected, e.g. "setOnConfirmListener3" for three picks.
            LogUtils.dTag("OK", "setOnConfirmListener" + it.size)
            mOnConfirmListener?.invoke(it)
            dismiss()
        }

    }

    fun setOnConfirmListener(l: ((List<String>) -> Unit)) {
        mOnConfirmListener = l
    }

    fun clear() {
        // The safe call skips clearing when the calendar view lookup returns null.
        findViewById<CalendarView>(R.id.calendarView)?.clear()
    }
}
