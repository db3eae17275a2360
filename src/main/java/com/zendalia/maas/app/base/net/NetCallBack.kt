/*
 * Splits Retrofit's callback into two outcomes for subclasses: onNetSuccess for any response with
 * a non-null body and onNetFailure otherwise. Failed responses show a toast for a few known status
 * codes, are logged, and are then reported with a message built from the status code. Transport
 * failures are reported with their own message.
 */
package com.zendalia.maas.app.base.net

import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit自定义的Callback类
 */

abstract class NetCallBack<T>: Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val netResult: T? = response.body()
        // Success is decided by the body alone. Retrofit leaves body() null for non-2xx responses,
        // so those fall to the else branch.
        if (netResult != null) {
            onNetSuccess(netResult!!)
        } else {
            val code = response.code()
            // Codes other than these five get no toast, but they are still logged and still reach
            // onNetFailure below.
            when (code) {
                400 -> {
                    ToastUtils.showShort("400服务异常!")
                }
                404 -> {
                    ToastUtils.showShort("Not found!")
                }
                500 -> {
                    ToastUtils.showShort("500服务异常!")
                }
                502 -> {
                    ToastUtils.showShort("502服务异常!")
                }
                503 -> {
                    ToastUtils.showShort("503服务没有启动!")
                }
            }
            // A 200 with a null body lands here but is neither toasted nor logged; the caller
            // still gets onNetFailure.
            if (code != 200) {
                LogUtils.eTag("OK", "服务异常: code:$code)}")
            }
            onNetFailure(Throwable("服务异常: code:$code"), "服务异常: code:$code")
        }
    }

    override fun onFailure(call: Call<T>?, t: Throwable?) {
        t?.printStackTrace()
        // A throwable with no message produces no onNetFailure call. Connect failures in either
        // capitalisation are mapped to a fixed timeout message, and any other message is passed
        // through.
        t?.message?.let {
            if (it.contains("failed to connect") || it.contains("Failed to connect")) {
                onNetFailure(t, "连接服务器超时")
            } else {
                onNetFailure(t, it)
            }

        }
    }

    abstract fun onNetSuccess(model: T)

    abstract fun onNetFailure(t: Throwable, message: String)

    abstract fun onErrorCode(appModel: AppModel)
}
