/*
 * Holds a station-list response with code, resultCode, an optional message and a nullable list of
 * station rows. Each row has six String fields that default to empty text.
 */
package com.zendalia.maas.app.base.model

class GetBlindSubscribeStationModel {
    var code: Int = 0
    var message: String? = null
    var data: List<DataBean>? = null
    var resultCode: Int = 0

    class DataBean {
        var routeId: String = ""
        var routeName: String = ""
        var stationId: String = ""
        var name: String = ""
        var startStation: String = ""
        var endStation: String = ""

    }
}
