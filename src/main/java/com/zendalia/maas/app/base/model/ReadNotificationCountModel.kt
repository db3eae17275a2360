package com.zendalia.maas.app.base.model

/**
 * The initial values mirror a sample success response; data starts at 0.
 */
class ReadNotificationCountModel {
    /**
     * status : 200
     * success : true
     * msg : 请求成功
     * data : 1
     */
    val status = 200
    val success = true
    val msg = "请求成功"
    val data = 0
    var resultCode = 0
}
