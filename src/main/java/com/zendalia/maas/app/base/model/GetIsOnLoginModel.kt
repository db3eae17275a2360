package com.zendalia.maas.app.base.model

/**
 * Sample shows resultCode as the string "666666", so it is compared as text here.
 */
class GetIsOnLoginModel {
    /**
     * model :
     * msg : 已登录
     * resultCode : 666666
     * resultMsg : null
     */

    var model = false
    var msg = ""
    var resultCode = ""
    var resultMsg = ""
}
