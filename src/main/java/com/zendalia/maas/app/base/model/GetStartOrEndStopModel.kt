package com.zendalia.maas.app.base.model

/**
 * The stops of a line in route order.
 */
class GetStartOrEndStopModel {
    var code = 0
    var msg = ""
    var data: DataBean? = null

    class DataBean {
        /**
         * Stops in route order, so list position is route position; null when missing.
         */
        var station: List<StationBean>? = null

        class StationBean {
            var stationId: String = ""
            var name: String = ""
        }
    }
}
