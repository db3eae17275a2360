/*
 * Shows a centered popup, capped at 80% of screen width, with a colored consent notice and accept
 * and decline buttons. Callers register the two callbacks through the setters. The click handlers
 * read those fields only when a button is tapped, so a callback set any time before the tap takes
 * effect.
 */
package com.zendalia.maas.app.module.home.dialog

import android.content.Context
import android.text.Html
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.utils.ScreenUtil
import com.zendalia.maas.app.base.widget.RoundTextView
import com.lxj.xpopup.core.CenterPopupView

class AgreementDialog(context: Context) : CenterPopupView(context) {
    override fun getMaxWidth(): Int {
        return (ScreenUtil.getScreenWidthPixels(context) * 0.8F).toInt()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_agreement
    }

    private var mOnOKClickListener: (() -> Unit)? = null
    private var mOnNotOKClickListener: (() -> Unit)? = null

    fun setOnNotOKClickListener(l: () -> Unit) {
        this.mOnNotOKClickListener = l
    }

    fun setOnOKClickListener(l: () -> Unit) {
        this.mOnOKClickListener = l
    }


    override fun onCreate() {
        super.onCreate()
        // The notice is built from HTML font spans so that one TextView can show a highlighted
        // phrase within grey text; Html.fromHtml turns it into styled text.
        val content = StringBuilder()
            .append("<font color='#333333'>本</font>")
            .append("<font color='#0086F5'>用户须知及隐私</font>")
            .append("<font color='#333333'>政策旨在帮助您了解我们会收集哪些数据和需要调取手机哪些权限、为什么收集这些数据和调取这些权限、会利用这些数据和权限做什么以及我们如何保护这些数据。了解这些内容，对于您行使个人权利及保护您的个人信息至关重要，请您在使用湘智行APP产品或服务前务必抽出时间认真阅读本政策。</font>")
            .toString()
        findViewById<TextView>(R.id.tvContent).text = Html.fromHtml(content)
        findViewById<RoundTextView>(R.id.tvOK).setOnClickListener {
            mOnOKClickListener?.invoke()
            dismiss()
        }
        // Declining only runs its callback and leaves the popup open, whereas accepting also
        // dismisses.
        findViewById<RoundTextView>(R.id.tvNotOk).setOnClickListener {
            mOnNotOKClickListener?.invoke()
        }
        // Tapping anywhere in the notice opens the agreement page at this ARouter path.
        findViewById<TextView>(R.id.tvContent).setOnClickListener {
            ARouter.getInstance().build("/user/UserAgreement").navigation()
        }
    }
}
