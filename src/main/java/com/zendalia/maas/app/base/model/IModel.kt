/*
 * Open base class for other result holders to inherit; every field is non-null and starts at zero,
 * false or an empty string.
 */
package com.zendalia.maas.app.base.model

open class IModel {

    /**
     * status : 200
     * message : 调用成功！
     */

    var status: Int = 0
    var message: String = ""
    var resultCode: Int = 0
    var errMsg: String = ""
    var isSuccess: Boolean = false
    var resultMsg: String = ""
    var timestamp: String = ""
    var error: String = ""
    var msg: String = ""
}
