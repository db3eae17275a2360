/*
 * Login screen that checks a phone number, requests an SMS code for it and opens the
 * "/user/InputCode" route, or starts WxLogin.longWx(); both paths first require the agreement
 * checkbox `cb` to be ticked. EventMessageWrap events can switch the screen into a bind-phone mode
 * or close it. The bind event has to arrive before a code is requested, because sendMsg forwards
 * `isBindPhone` as it stands at that moment. The keyboard callbacks hide `viewBlank` while the
 * soft keyboard is open and show it again when the keyboard closes.
 */
package com.zendalia.maas.app.module.me.activity

import android.util.Log
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.azimolabs.keyboardwatcher.KeyboardWatcher
import com.azimolabs.keyboardwatcher.KeyboardWatcher.OnKeyboardToggleListener
import com.gyf.immersionbar.ImmersionBar
import com.zendalia.maas.app.R
import com.zendalia.maas.app.base.event.EventMessageWrap
import com.zendalia.maas.app.base.extensions.clear
import com.zendalia.maas.app.base.extensions.content
import com.zendalia.maas.app.base.extensions.gone
import com.zendalia.maas.app.base.extensions.setBold
import com.zendalia.maas.app.base.extensions.setVisibleOrGone
import com.zendalia.maas.app.base.extensions.toast
import com.zendalia.maas.app.base.extensions.visible
import com.zendalia.maas.app.base.listener.OnMultiClickListener
import com.zendalia.maas.app.base.listener.PhoneNumberTextWatcher
import com.zendalia.maas.app.base.model.BaseModel
import com.zendalia.maas.app.base.mvp.BaseActivity
import com.zendalia.maas.app.base.net.AppModel
import com.zendalia.maas.app.base.net.NetCallBack
import com.zendalia.maas.app.base.net.RetrofitManager
import com.zendalia.maas.app.base.utils.SmsUtil
import com.zendalia.maas.app.wxapi.WxLogin
import android.graphics.Color
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/user/Login")
class LoginActivity : BaseActivity(), OnKeyboardToggleListener {

    override val layoutId: Int = R.layout.activity_login
    /**
     * Set to true because onGetMessage below only works if this screen receives EventMessageWrap
     * events.
     */
    override var isRegisterEventBus: Boolean = true

    override fun initViews() {
        findViewById<TextView>(R.id.tvPhoneLabel).setBold()

        // The watcher reports keyboard changes back to this activity through onKeyboardShown and
        // onKeyboardClosed.
        KeyboardWatcher(this).setListener(this)

        ImmersionBar.with(this)
            .statusBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .init()

    }

    override fun initListener() {

        ivClose.setOnClickListener {
            finish()
        }

        tvGetCode.setOnClickListener(object : OnMultiClickListener() {
            override fun onMultiClick(v: View?) {
                // 判断电话号码是否填写正确
                logD("OnMultiClickListener")

                // The field holds formatted text, so spaces are stripped to count digits only:
                // "138 0013 8000" becomes "13800138000".
                val phone = etPhone.content().replace(" ", "")
                // Only a minimum length and a leading "1" are checked, so more than 11 digits
                // still passes.
                if (phone.length < 11 || !phone.startsWith("1")) {
                    toast("手机号码格式不对!")
                    return
                }

                val cbState = cb.isChecked
                if (!cbState) {
                    toast("请先阅读并同意协议!")
                    return
                }

                sendMsg(phone)
            }
        })

        ivWXLogin.setOnClickListener {

            val cbState = cb.isChecked
            if (!cbState) {
                toast("请先阅读并同意协议!")
                return@setOnClickListener
            }

            WxLogin.longWx()
        }


        etPhone.addTextChangedListener(object : PhoneNumberTextWatcher(etPhone) {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                ivDel.setVisibleOrGone(etPhone.content().isNotEmpty())

                // The length is taken from the formatted text, which includes separators, so 13
                // here is not the same measure as the 11-digit check on the stripped number.
                tvGetCode.setBackgroundColor(Color.parseColor(if (etPhone.content().length == 13) "#0086F5" else "#62B5FA"))
            }
        })

        ivDel.setOnClickListener {
            etPhone.clear()
        }

        tvUserAgreement.setOnClickListener {
            ARouter.getInstance().build("/user/UserAgreement").withInt("type",0).navigation()
        }

    }

    override fun onKeyboardShown(keyboardSize: Int) {

        logD("onKeyboardShown", "key")
        viewBlank.gone()

    }

    override fun onKeyboardClosed() {
        logD("onKeyboardClosed", "key")
        viewBlank.visible()
    }


    private fun sendMsg(phoneNo: String) {

        showLoadingDialog()

        val params = hashMapOf<String, Any>()
        params["phoneNo"] = phoneNo
        // The same type "3" is passed to SmsUtil.getSign, so the value sent and the value signed
        // must stay in step.
        params["type"] = "3"

        val sign = SmsUtil.getSign(phoneNo, "3")

        params["sign"] = sign


        RetrofitManager.getInstance().service.sendSMS(params)
            .enqueue(object : NetCallBack<BaseModel>() {
                override fun onNetSuccess(model: BaseModel) {
                    hideLoadingDialog()

                    // Only resultCode 1001 counts as success; any other code shows errMsg and
                    // keeps the user on this screen.
                    if (model.resultCode == 1001) {
                        toast("短信已经发送!")
                        // Forwards the bind-phone mode, so the code screen can tell binding apart
                        // from login.
                        ARouter.getInstance().build("/user/InputCode").withString("phone", etPhone.content().replace(" ", ""))
                            .withBoolean("isBindPhone", isBindPhone)
                            .navigation()

                        // Finishing here means Back from the code screen does not return to this
                        // form.
                        finish()
                    } else {
                        toast(model.errMsg)
                    }


                }

                override fun onNetFailure(t: Throwable, message: String) {
                    hideLoadingDialog()
                    toast(message)
                }

                override fun onErrorCode(appModel: AppModel) {
                    handleNetworkError(appModel)
                }

            })

    }


    /**
     * Stays false unless a "绑定手机" event has arrived; it is read only when a code request succeeds.
     */
    private var isBindPhone: Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onGetMessage(message: EventMessageWrap) {
        // Messages are matched by exact text; any other message is ignored.
        if ("绑定手机" == message.message) {
            Log.d(TAG, "received message!")
            isBindPhone = true
            tvPhoneLabel.text = "绑定手机"
            // In bind mode the alternative login entry is hidden, so only the SMS path remains.
            ivWXLogin.gone()
            tvWXLogin.gone()
        } else if ("登录成功" == message.message) {
            Log.d(TAG, "received message!")
            finish()
        }
    }


}
