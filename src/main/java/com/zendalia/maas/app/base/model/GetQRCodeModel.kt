package com.zendalia.maas.app.base.model

/**
 * Reply model whose resultCode is a String such as "000000", not an Int.
 */
class GetQRCodeModel {

    /**
     * data : null
     * success : true
     * model : 发送成功
     * resultCode : 000000
     * errMsg : OK
     * resultMsg : OK
     */

    var data: Any? = null
    var success: Boolean = false
    var resultCode: String = ""
    var errMsg: String = ""
    var resultMsg: String = ""
    var model: String = ""
}
