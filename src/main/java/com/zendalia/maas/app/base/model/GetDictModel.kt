/*
 * Holds a response whose data is a nullable list of entries, each with ids, a code, a name, a
 * value and a status.
 */
package com.zendalia.maas.app.base.model

class GetDictModel {

    var data: List<DataBean>? = null
    var resultCode = 0
    var success = false
    var status = 200
    var msg = ""

    class DataBean {

        var id = ""
        var typeId = ""
        var code = ""
        var name = ""
        var value = ""
        var status = 1

    }
}
