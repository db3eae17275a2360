package com.zendalia.maas.app.base.model

/**
 * Here resultCode is a String, so leading zeros like "00000" survive.
 */
class SetCarNetUserModel {
    /**
     * success : true
     * resultCode : 00000
     * resultMsg : 处理成功！
     * data : null
     * errMsg : null
     * model : null
     */
    var resultCode: String = ""
    var data: Any? = null
    var errMsg: Any? = null
    var model: String? = null
    var success: Boolean? = null
    var resultMsg: String? = null
}
