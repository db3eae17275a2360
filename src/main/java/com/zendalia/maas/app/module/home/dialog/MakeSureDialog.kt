/*
 * Centered confirmation popup, at most 65% of screen width, that shows the title passed in at
 * construction. Confirm and cancel each run an optional callback, then close the popup.
 */
package com.zendalia.maas.app.module.home.dialog

import android.content.Context
import android.widget.TextView
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.lxj.xpopup.core.CenterPopupView

class MakeSureDialog(context: Context, var title: String = "") : CenterPopupView(context) {
    override fun getMaxWidth(): Int {
        return (ScreenUtil.getScreenWidthPixels(context) * 0.65F).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_make_sure
    }

    private var mOnConfirmClickListener: (() -> Unit)? = null
    private var mOnCancelClickListener: (() -> Unit)? = null
    override fun onCreate() {
        super.onCreate()
        // The title is copied into the view only here, so changing it after onCreate has run does
        // not update the shown text.
        findViewById<TextView>(R.id.tvTitle).text = title
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            mOnConfirmClickListener?.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            mOnCancelClickListener?.invoke()
            dismiss()
        }
    }

    /**
     * Passing null clears the listener, and either button still dismisses the popup.
     */
    fun setOnConfirmClickListener(l: (() -> Unit)?) {
        this.mOnConfirmClickListener = l
    }

    fun setOnCancelClickListener(l: (() -> Unit)?) {
        this.mOnCancelClickListener = l
    }
}
