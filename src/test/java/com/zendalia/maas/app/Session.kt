package com.zendalia.maas.app

import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.base.model.AppLoginModel
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.SmsUtil
import com.zendalia.maas.backend.BackendStandIn

/**
 * A logged-in user for tests: logs in against the backend stand-in with the code it issued and
 * stores the session the way InputCodeActivity stores it.
 */
object Session {
    fun login(phone: String = "13800000001"): AppLoginModel.ModelBean {
        val service = RetrofitManager.getInstance().service
        // the app's start-up session check, asked without a token, clears whatever token is stored
        // when its answer arrives: every call asked so far is answered before the session is stored
        waitForAnswers()
        service.sendSMS(hashMapOf<String, Any>("phoneNo" to phone, "type" to "3", "sign" to SmsUtil.getSign(phone, "3"))).execute()
        val user = service.appLogin(
            hashMapOf<String, Any>("phoneNo" to phone, "verifyCode" to BackendStandIn.lastCode(phone), "mobileType" to "app", "registerSource" to 1)
        ).execute().body()!!.model!!
        SPUtils.getInstance().put("userName", user.userName)
        SPUtils.getInstance().put("token", user.accessToken)
        SPUtils.getInstance().put("phoneNo", user.phoneNo)
        SPUtils.getInstance().put("userId", user.userId)
        SPUtils.getInstance().put("user_level", user.level)
        SPUtils.getInstance().put("", user.gradeExpireTime)
        return user
    }

    /** Waits until every call the app has asked is answered and its answer handled. */
    fun waitForAnswers() {
        val handler = java.lang.reflect.Proxy.getInvocationHandler(RetrofitManager.getInstance().service)
        val retrofit = handler.javaClass.getDeclaredField("this\$0").apply { isAccessible = true }.get(handler) as retrofit2.Retrofit
        val calls = (retrofit.callFactory() as okhttp3.OkHttpClient).dispatcher
        Screens.waitFor { calls.runningCallsCount() + calls.queuedCallsCount() == 0 }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }
}
