/*
 * Mutable result holder with a nullable string payload plus a result code, success flag, status
 * and message.
 */
package com.zendalia.maas.app.base.model

class PayForCardModel {

    var data: String? = null
    var resultCode = 0
    var success = false
    var status = ""
    var msg = ""
}
