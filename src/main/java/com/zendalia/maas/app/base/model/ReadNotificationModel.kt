/*
 * Result holder with a mutable result code; status, success, msg and a boolean data flag are
 * read-only with fixed initial values.
 */
package com.zendalia.maas.app.base.model

class ReadNotificationModel {
    var resultCode: Int = 0
    val status = 200
    val success = true
    val msg = "请求成功"
    val data = true
}
