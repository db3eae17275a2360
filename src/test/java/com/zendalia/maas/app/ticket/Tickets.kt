package com.zendalia.maas.app.ticket

import com.zendalia.maas.app.Screens
import com.zendalia.maas.app.Session
import com.zendalia.maas.app.base.model.AppLoginModel
import com.zendalia.maas.app.base.model.GetIsOnLoginModel
import com.zendalia.maas.app.base.net.RetrofitManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Session.login once the app's start-up session check (asked without a token) has had its answer
 * on the main thread, as that answer clears whatever token is stored by then: a question asked
 * now is answered after it.
 */
fun loginAfterStart(phone: String): AppLoginModel.ModelBean {
    var answered = false
    RetrofitManager.getInstance().service.isOnLogin.enqueue(object : Callback<GetIsOnLoginModel> {
        override fun onResponse(call: Call<GetIsOnLoginModel>, response: Response<GetIsOnLoginModel>) {
            answered = true
        }

        override fun onFailure(call: Call<GetIsOnLoginModel>, t: Throwable) {
            answered = true
        }
    })
    Screens.waitFor { answered }
    return Session.login(phone)
}

/** The id of the user's ticket for today, as the stand-in lists it (the first call seeds it). */
fun todaysTicketId(userId: String): String =
    RetrofitManager.getInstance().service
        .getUserCard2("""{"userId":"$userId","flag":"0"}""".toRequestBody("application/json".toMediaType()))
        .execute().body()!!.data!!.single().detailId
