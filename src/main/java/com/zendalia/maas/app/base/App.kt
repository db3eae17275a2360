package com.zendalia.maas.app.base

import android.app.Application
import android.content.Context
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.tencent.navi.manager.NavigationHelper
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.utils.UserStatisticsUtils
import org.greenrobot.eventbus.EventBus

/**
 * The application: keeps the context that the code reads as App.mContext and sets up what the
 * code expects set up, ARouter first.
 */
open class App : Application() {

    companion object {
        @JvmStatic
        lateinit var mContext: Context
    }

    override fun onCreate() {
        super.onCreate()
        mContext = this
        // ARouter comes first, since the login listener below navigates through it. Utils.init has
        // to come before the SPUtils use in the logout listener.
        ARouter.init(this)
        Utils.init(this)
        UserStatisticsUtils.saveActiveUser()
        UserStatisticsUtils.checkIsLoginAndClearUnAuthToken()
        // The navigation module: its servers, the finance edition (as the home tabs), and the login, logout and images its host provides.
        NavigationHelper.resisterBaseUrl(getString(R.string.navigator_base_url))
        NavigationHelper.init(this)
        NavigationHelper.resisterIsFinance(true)
        NavigationHelper.resisterLoginListener { context, _ -> ARouter.getInstance().build("/user/Login").navigation(context) }
        NavigationHelper.registerLogOutListener {
            // Logout clears every value in the default SPUtils store, then the navigation module's
            // session. It then tells EventBus subscribers with "退出登录".
            SPUtils.getInstance().clear()
            NavigationHelper.logOut()
            EventBus.getDefault().post(EventMessageWrap.getInstance("退出登录"))
        }
        // The placeholder also stands in when loading fails.
        NavigationHelper.registerImageEngine { url, imageView, placeholder ->
            Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).into(imageView)
        }
    }
}
