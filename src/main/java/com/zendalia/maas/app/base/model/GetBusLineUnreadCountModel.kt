package com.zendalia.maas.app.base.model

class GetBusLineUnreadCountModel {
    var resultCode = 0
    var code: String = ""
    var message: String = ""
    var data: String = ""
}
