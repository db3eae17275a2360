package com.zendalia.maas.app.base.model

class CollectCustomModel {


    /**
     * data : null
     * resultCode : 0
     * errMsg : null
     * success : true
     * resultMsg : null
     * model : 收藏成功
     */

    var data: Any? = null
    /**
     * Here resultCode is a string, unlike BaseModel, and model holds a plain message instead of an
     * object.
     */
    var resultCode: String = ""
    var errMsg: Any? = null
    var success = false
    var resultMsg: String? = null
    var model: String = ""

}
