/*
 * Screen at the line-collection-detail route that only inflates its layout and styles the status
 * bar white with dark icons; it registers no listeners.
 */
package com.zendalia.maas.app.module.me.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.mvp.BaseActivity

@Route(path = "/searchCar/lineCollectionDetail")
class LineDetailActivity : BaseActivity() {

    override val layoutId=R.layout.activity_line_detail





    override fun initViews() {

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true,0.2f)
            .init()
    }

    override fun initListener() {

    }
}
