/*
 * Opens the dialer with the given number filled in. ACTION_DIAL does not place the call, so no
 * CALL_PHONE permission is needed.
 */
package com.zendalia.maas.app.base.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.blankj.utilcode.util.LogUtils

object PhoneUtils {
    fun callPhone(context: Context, phoneNum:String?) {
        if (phoneNum.isNullOrEmpty()) {
            LogUtils.dTag("OK", "电话号码为空!")
        }
        // 调用系统的拨号服务实现电话拨打功能
        val intent = Intent(Intent.ACTION_DIAL).apply {
            data = Uri.parse("tel:${phoneNum}")
        }
        context.startActivity(intent)
    }
}
