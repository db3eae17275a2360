/*
 * Result holder with code, message and success fields plus one nested ModelBean of user fields.
 */
package com.zendalia.maas.app.base.model

class IsBindWXModel {
    /**
     * resultCode : 000000
     * errMsg : none
     * success : true
     * resultMsg : 成功:操作:人员登录成功
     */

    var resultCode: Int = 0
    var errMsg: String = ""
    /**
     * This is the only nullable field, so it needs a null check before its nested fields are read.
     */
    var model: ModelBean? = null
    var success: Boolean = false
    var resultMsg: String = ""

    class ModelBean {
        var userName: String = ""
        var phoneNo: String = ""
        var password: String = ""
    }
}
