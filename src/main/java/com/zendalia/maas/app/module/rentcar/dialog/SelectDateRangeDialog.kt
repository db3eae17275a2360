/*
 * Shows a bottom sheet holding a CalendarView2 and passes the start and end dates confirmed there
 * to an OnConfirm listener before closing. The calendar's back button simply dismisses the sheet.
 * The dates go nowhere unless setOnConfirm has been called first.
 */
package com.zendalia.maas.app.module.rentcar.dialog

import android.content.Context

import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.widget.CalendarView2
import com.lxj.xpopup.core.BottomPopupView

class SelectDateRangeDialog(context: Context) : BottomPopupView(context) {

    /**
     * While it is null, confirming still closes the sheet without reporting anything.
     */
    private var mOnConfirm: OnConfirm? = null

    /**
     * Unlike the setters in the other dialogs, this one returns nothing, so it cannot be chained.
     */
    fun setOnConfirm(l: OnConfirm) {
        mOnConfirm = l
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_select_date_range
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<CalendarView2>(R.id.calendarView).setOnBackClickListener(object : CalendarView2.OnBackClickListener {
            override fun onClick() {
                dismiss()
            }
        })

        findViewById<CalendarView2>(R.id.calendarView).setOnConfirmClickListener(object : CalendarView2.OnConfirmClickListener {
            override fun onClick(startDate: String, endDate: String) {
                // The dates are passed on exactly as CalendarView2 produced them, without parsing.
                mOnConfirm?.onClick(startDate, endDate)
                dismiss()
            }
        })
    }

    interface OnConfirm {
        fun onClick(startDate: String, endDate: String)
    }
}
