/*
 * Holds a response listing entries that have audit fields, a url, a name and a face flag; only the
 * entry class is Serializable.
 */
package com.zendalia.maas.app.base.model

import java.io.Serializable

class GetFaceListModel {

    var message = ""
    var resultCode = 0
    var code = ""
    var data: List<DataBean>? = null

    class DataBean:Serializable {
        var createTime = ""
        var createUser = ""
        var updateTime = ""
        var updateUser = ""
        var id = ""
        var userId = ""
        var url = ""
        var name = ""
        var isFace = true
    }
}
