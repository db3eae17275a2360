/*
 * Shows the about screen. initViews gives the status bar a white background with dark icons and
 * draws the logo through a rounding transform. initListener fills in the version line, links the
 * user agreement route and makes the phone row and both phone labels dial a number.
 */
package com.zendalia.maas.app.module.me.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.content
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.utils.AppUtils
import com.zendalia.maas.app.base.utils.PhoneUtils
import com.zendalia.maas.app.base.widget.GlideRoundTransform
import kotlinx.android.synthetic.main.activity_about_us.*

@Route(path = "/user/AboutUs")
class AboutUsActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_about_us

    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()

        val option = RequestOptions.bitmapTransform(GlideRoundTransform(10))
        Glide.with(this).load(R.drawable.ic_logo).apply(option).into(iv)
    }

    override fun initListener() {
        val versionName = AppUtils.getVersionName(this)
        tvVersion.text = "当前版本:" + versionName
        tvUserAgreement.setOnClickListener { navigateTo("/user/UserAgreement") }
        // All three views share one handler, so tapping any of them dials the same number.
        listOf(llPhone, tvPhone, tvPhone2).forEach {
            it.setOnClickListener {
                PhoneUtils.callPhone(
                    this,
                    tvPhone.content().replace(" ", "").replace(
                    "-",
                    ""
                ))
            }
        }
    }
}
