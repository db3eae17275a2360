package com.zendalia.maas.app.base

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.zendalia.maas.app.base.utils.UserStatisticsUtils

/**
 * The application: keeps the context that the code reads as App.mContext and sets up what the
 * code expects set up, ARouter first.
 */
class App : Application() {

    companion object {
        @JvmStatic
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        ARouter.init(this)
        Utils.init(this)
        UserStatisticsUtils.saveActiveUser()
        UserStatisticsUtils.checkIsLoginAndClearUnAuthToken()
    }
}
