/*
 * Shows a bundled HTML agreement page full-screen in a WebView under a white status bar with dark
 * icons, choosing between two local asset pages by the routed `type` value.
 */
package com.zendalia.maas.app.module.me.activity

import android.webkit.WebView
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.mvp.BaseActivity

@Route(path = "/user/UserAgreement")
class UserAgreementActivity: BaseActivity() {

    // 0: user agreement, otherwise: face agreement
    @JvmField
    var type: Int = 0

    override val layoutId = R.layout.activity_user_agreement

    override fun initViews() {


        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f).init()

        // With the default of 0 the user agreement loads; any other value, such as 1 or -1, loads
        // the face agreement page.
        if(type == 0)
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/web/user_agreement.html")
        else
            findViewById<WebView>(R.id.webView).loadUrl("file:///android_asset/web/face_agreement.html")
    }

    override fun initListener() {

    }
}
