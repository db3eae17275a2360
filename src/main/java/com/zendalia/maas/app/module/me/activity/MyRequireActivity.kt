package com.zendalia.maas.app.module.me.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.module.rentcar.fragment.SendRequireFragment

@Route(path = "/rentCar/require")
class MyRequireActivity : BaseActivity() {
    override val layoutId: Int = R.layout.activity_my_require


    override fun initViews() {
        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .keyboardEnable(false)
            .statusBarDarkFont(true, 0.2f)
            .init()
    }

    override fun initListener() {

        // Argument 1 is passed to SendRequireFragment.newInstance; the fragment is added to
        // R.id.container only when the container does not already hold a fragment.
        val newInstance = SendRequireFragment.newInstance(1)

        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, newInstance).commit()
        }

    }

}
