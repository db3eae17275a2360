/*
 * Shows a message's title, time and content, all taken from intent extras, then reports the
 * message as read. mType chooses the request. One label sends the id inside a JSON array as
 * notificationIds, the other sends it as a single id, and any other type sends nothing. Both
 * requests include the phone number stored under "phoneNo" in SPUtils.
 */
package com.zendalia.maas.app.module.message

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.SPUtils
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.model.ReadBusLineMessageModel
import com.zendalia.maas.app.base.model.ReadNotificationModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import org.json.JSONArray

@Route(path = "/message/messageDetail")
class MessageDetailActivity : BaseActivity() {

    override val layoutId = R.layout.activity_message_detail

    /**
     * These fields default to empty strings, so a missing extra leaves the matching TextView
     * blank.
     */
    @JvmField
    var mTitle = ""

    @JvmField
    var mContent = ""

    @JvmField
    var mTime = ""

    @JvmField
    var mId = ""

    @JvmField
    var mType = ""

    override fun initViews() {
        ImmersionBar.with(this)
            ?.statusBarColor(R.color.white)
            ?.keyboardEnable(false)
            ?.statusBarDarkFont(true, 0.2f)
            ?.init()
        findViewById<TextView>(R.id.tvTitle1).text = mTitle
        findViewById<TextView>(R.id.tvTime).text = mTime
        findViewById<TextView>(R.id.tvContent).text = mContent
        // Matching is exact string equality against the two labels. Any other value, including the
        // empty default, skips the read request.
        when (mType) {
            "平台通知" -> {
                readSystemMessage(mId)
            }
            "定制班线" -> {
                readBusLineMessage(mId)
            }
        }
    }

    override fun initListener() {

    }

    private fun readSystemMessage(it: String) {
        // The single id is wrapped in a one-element JSONArray because it is sent under the plural
        // notificationIds key.
        val array = JSONArray()
        array.put(it)

        val params = hashMapOf<String, Any>()
        params["userPhone"] = SPUtils.getInstance().getString("phoneNo")
        params["notificationIds"] = array
        RetrofitManager.getInstance().service.readNotification(
            getRequestBodyFromMap(params)
        ).enqueue(object : NetCallBack<ReadNotificationModel>() {
            // Only this callback's resultCode is not checked for 409, so this path never calls
            // handleLogin.
            override fun onNetSuccess(model: ReadNotificationModel) {
                val status = model.status

            }

            override fun onErrorCode(appModel: AppModel) {

            }

            override fun onNetFailure(t: Throwable, message: String) {
                toast(message)
            }
        })
    }

    private fun readBusLineMessage(it: String) {
        val params = hashMapOf<String, Any>()
        params["userPhone"] = SPUtils.getInstance().getString("phoneNo")
        params["id"] = it
        RetrofitManager.getInstance().service.readBusLineMessage(
            getRequestBodyFromMap(params)
        ).enqueue(object : NetCallBack<ReadBusLineMessageModel>() {
            override fun onNetSuccess(model: ReadBusLineMessageModel) {
                // A 409 resultCode calls handleLogin; every other code is ignored.
                if (model.resultCode == 409) {
                    handleLogin()
                }
            }

            override fun onErrorCode(appModel: AppModel) {

            }

            override fun onNetFailure(t: Throwable, message: String) {
                toast(message)
            }
        })
    }
}
