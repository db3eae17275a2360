/*
 * Adds headers to every OkHttp request before it proceeds: the stored token when one exists, the
 * app's version name, and a fixed platformType value.
 */
package com.zendalia.maas.app.base.net

import com.blankj.utilcode.util.SPUtils
import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.utils.AppUtils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Headers拦截器,用来添加access_token
 */
class HeaderInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val token = SPUtils.getInstance().getString("token", "")
        val request = chain.request()
        val builder = request.newBuilder()
        // When no token is stored, getString returns its default "", so the accessToken header is
        // left out.
        if (token.isNotEmpty()) {
            builder.addHeader("accessToken", token)
        }
        val version = AppUtils.getVersionName(App.mContext)
        builder.addHeader("v", version)
        builder.addHeader("platformType", "1")

        return chain.proceed(builder.build())
    }
}
