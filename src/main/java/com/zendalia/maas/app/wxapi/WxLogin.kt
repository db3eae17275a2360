package com.zendalia.maas.app.wxapi

import com.zendalia.maas.app.base.App
import com.zendalia.maas.app.base.extensions.toast
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sign-in: asks WeChat for an authorisation; WeChat answers in WXEntryActivity.
 */
object WxLogin {

    fun longWx() {
        val api = WXAPIFactory.createWXAPI(App.mContext, "YOUR_WX_APP_ID", true)
        api.registerApp("YOUR_WX_APP_ID")
        if (!api.isWXAppInstalled) {
            App.mContext.toast("您还未安装微信客户端")
            return
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "wechat_login"
        if (!api.sendReq(req)) {
            App.mContext.toast("微信登录失败,请稍后再试")
        }
    }
}
