package com.zendalia.maas.app.base.model

import java.io.Serializable

/**
 * The user's shift subscriptions. resultCode 409 means the session is not valid.
 */
class GetSubscribeListModel {
    var code = 0
    var msg = ""
    var resultCode = 0
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null

        /**
         * One subscription. upStat: 1 not open yet, 2 cancelled, 3 open for sale; downStat 2 means
         * the user cancelled it. Serializable, as it travels to the ticket detail screen.
         */
        class ListBean : Serializable {
            /**
             * 0, the default when the key is missing, matches none of the states 1..3.
             */
            var upStat = 0
            var downStat = 0
            var startStationName = ""
            var endStationName = ""
            var firstStationName = ""
            var lastStationName = ""
            var startTime = ""
            var routeName = ""
            var routeId = ""
            var routeNo = ""
            var startStationId = ""
            var endStationId = ""
            var firstStationId = ""
            var lastStationId = ""
            var routeManageId = 0
            var scheduledShiftId = 0
            var discountPrice = 0.0
            var originPrice = 0.0
            var discount = 0.0
            var currentNum = 0
            var totalNum = 0
            var type = 0
            var collectStatus = 0
            /**
             * Every field is a primitive or a String, which keeps ListBean serializable. Any field
             * of another type must be Serializable too.
             */
            var direction = 0
        }
    }
}
