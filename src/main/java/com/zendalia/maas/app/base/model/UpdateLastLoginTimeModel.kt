package com.zendalia.maas.app.base.model

/**
 * Unlike SetCarNetUserModel, resultCode here is an Int defaulting to 0.
 */
class UpdateLastLoginTimeModel {

    /**
     * data : null
     * resultCode : 1
     * resultMsg : 修改成功
     * errMsg : null
     * success : true
     * model : null
     */
    var data: Any? = null
    var resultCode = 0
    var resultMsg = ""
    var errMsg: Any? = null
    var success: Boolean? = null
    var model: String? = null
}
