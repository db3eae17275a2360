/*
 * Holds a response carrying codes, a message and a current count.
 */
package com.zendalia.maas.app.base.model

class GetCustomCarSubscribeModel {

    var data: dataBean? = null
    var resultCode = 0
    var code = 200
    var msg = ""

    class dataBean{
        var currentNum = 0
    }
}
