package com.zendalia.maas.app.base.model

/**
 * Paged list of bookings. Every numeric field defaults to 0, so missing paging data reads as page
 * 0 of 0.
 */
class GetLeadBlindPageModel {
    /**
     * code : 1001
     * currentPage : 1
     * data : [{"phone":"","createTime":"string","direction":0,"endStationId":0,"id":0,"name":"","platform":0,"routeId":"","sex":0,"startStationId":0,"status":0,"userId":""}]
     * message : string
     * resultCode : 0
     * size : 0
     * total : 0
     */

    var code = 0
    /**
     * With the sample values, currentPage 1 and size 0 give no usable page size. Guard against a
     * size of 0 before dividing total by it.
     */
    var currentPage = 0
    var resultCode = 0
    var size = 0
    var total = 0
    var message = ""
    /**
     * Null when the payload has no data array.
     */
    var data: List<DataBean>? = null

    /**
     * One booking row. Ids and codes such as direction, sex and status are ints, while age and
     * rideTime are strings.
     */
    class DataBean {
        /**
         * phone :
         * createTime : string
         * direction : 0
         * endStationId : 0
         * id : 0
         * name :
         * platform : 0
         * routeId :
         * sex : 0
         * startStationId : 0
         * status : 0
         * userId :
         * age :
         * rideTime :
         * startStationName
         * endStationName
         */

        var direction = 0
        var endStationId = 0
        var id = 0
        var platform = 0
        var sex = 0
        var startStationId = 0
        var status = 0
        var userId = ""
        var name = ""
        var phone = ""
        var age = ""
        var routeId = ""
        var rideTime = ""
        var startStationName = ""
        var endStationName = ""
        var createTime = ""
        /**
         * directionName and routeName are not in the sample payload and stay "" unless they are
         * filled in elsewhere.
         */
        var directionName = ""
        var routeName = ""

    }
}
