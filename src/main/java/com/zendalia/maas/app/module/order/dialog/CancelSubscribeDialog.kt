/*
 * Shows a centered confirm popup with a fixed title, where confirm runs the registered callback
 * and then closes, and cancel just closes.
 */
package com.zendalia.maas.app.module.order.dialog

import android.content.Context
import android.widget.TextView

import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.lxj.xpopup.core.CenterPopupView

class CancelSubscribeDialog(context: Context) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_finish_require

    override fun onCreate() {
        super.onCreate()

        findViewById<TextView>(R.id.tvTitle).text = "取消预约?"

        // The callback runs before dismiss(), so it fires while the popup is still showing; with
        // no listener set, confirm only closes.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            mOnConfirmClickListener?.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }

    }

    /**
     * Caps width at 65% of screen width, e.g. a 720 px screen gives 468 px.
     */
    override fun getMaxWidth() = (ScreenUtil.getScreenWidthPixels(context) * 0.65f).toInt()

    private var mOnConfirmClickListener: (() -> Unit)? = null

    fun setOnConfirmClickListener(l: (() -> Unit)?) {
        mOnConfirmClickListener = l
    }
}
