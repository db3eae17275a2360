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
        // when its answer arrives: a question asked now is answered after it
        var answered = false
        service.isOnLogin.enqueue(object : retrofit2.Callback<com.zendalia.maas.app.base.model.GetIsOnLoginModel> {
            override fun onResponse(c: retrofit2.Call<com.zendalia.maas.app.base.model.GetIsOnLoginModel>, r: retrofit2.Response<com.zendalia.maas.app.base.model.GetIsOnLoginModel>) { answered = true }
            override fun onFailure(c: retrofit2.Call<com.zendalia.maas.app.base.model.GetIsOnLoginModel>, t: Throwable) { answered = true }
        })
        Screens.waitFor { answered }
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
}
