package com.zendalia.maas.app.base.model

class BaseModel {
    /**
     * model : {"isSuccess":false,"msg":"false"}
     * resultCode : 0
     * errMsg :
     * success : true
     * resultMsg : null
     */

    var model: ModelBean? = null
    /**
     * The top-level success flag is isSuccess, and model carries a separate isSuccess of its own;
     * the two can differ, as in the sample above.
     */
    var resultCode = 0
    var errMsg = ""
    var isSuccess = false
    var resultMsg: String? = null

    class ModelBean {
        /**
         * isSuccess : false
         * msg : false
         */
        var isSuccess = false
        var msg: String? = null
    }
}
