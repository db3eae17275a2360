/*
 * Shows a small centered confirm-or-cancel popup for finishing a profile, at most 65% of the
 * screen wide. Cancel always dismisses it, while Confirm only runs the callback that was
 * registered.
 */
package com.zendalia.maas.app.module.rentcar.dialog

import android.content.Context
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.lxj.xpopup.core.CenterPopupView

// 完善资料→弹窗
class FinishRequireDialog(
    context: Context,
) : CenterPopupView(context) {

    /**
     * This listener stays null until setOnConfirmClickListener is called, and a null listener
     * makes Confirm do nothing.
     */
    private var mOnConfirmClickListener: (() -> Unit)? = null

    override fun getImplLayoutId(): Int = R.layout.dialog_finish_require

    override fun onCreate() {
        super.onCreate()
        // Confirm does not dismiss the popup itself; closing it is left to the callback.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            mOnConfirmClickListener?.invoke()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener { dismiss() }
    }

    // 确定点击事件
    fun setOnConfirmClickListener(l: (() -> Unit)?) {
        mOnConfirmClickListener = l
    }

    // 弹窗宽度
    override fun getMaxWidth(): Int {
        return (ScreenUtil.getScreenWidthPixels(context) * .65f).toInt()
    }

}
