package com.zendalia.maas.app.base.model

/**
 * Collection response. The outer code is a string ("444444") and the outer resultCode is an Int,
 * so each level must be checked by its own type.
 */
class GetMyCollectionModel {
    /**
     * code : 444444
     * message : 我的收藏查询成功！
     * data : {"currentPage":"1","data":[...],"message":null,"total":"1","code":"1001","size":"10"}
     * resultCode : 666666
     */

    var code = ""
    var message = ""
    var data: DataBean? = null
    var resultCode = 0

    /**
     * Inner page wrapper. Its code ("1001") is separate from the outer code and can differ from
     * it.
     */
    class DataBean {
        /**
         * currentPage : 1
         * data : [...]
         * message : null
         * total : 1
         * code : 1001
         * size : 10
         */

        var currentPage: String? = null
        /**
         * Typed Any? because the sample only shows null for message.
         */
        var message: Any? = null
        var total: String? = null
        var code = ""
        var size = ""
        var data: List<DataBean1>? = null

        /**
         * One saved item. The same shape carries both vehicles and routes, so many fields are null
         * or "" depending on the kind of item.
         */
        class DataBean1 {
            /**
             * carType : 27.5kW插电式
             * endStationId : null
             * name : null
             * price : null
             * seating : 6
             * startStationId : null
             * status : 2
             * type : PHEV
             * carId :
             * longitude :
             * latitude :
             * companyId : 1
             * routeManageId :
             * distance : 5.6
             * startStationName : 柳林路公交站
             * endStationName : null
             * routeId : 024_1
             * direction : 0
             * collectionDetails :
             * stationNo :
             * routeName : 024路
             * boundStation :
             * disType :
             * routeNo : 024路
             */

            var carType: String? = null
            /**
             * endStationId, price and startStationId are Any? because the sample only shows them
             * as null.
             */
            var endStationId: Any? = null
            var name: String? = null
            var price: Any? = null
            var seating: String? = null
            var startStationId: Any? = null
            var status: String? = null
            var type: String? = null
            var carId = ""
            var longitude = ""
            var latitude = ""
            var companyId = ""
            var routeManageId = ""
            /**
             * distance is kept as text, for example "5.6", and must be parsed before comparing or
             * sorting.
             */
            var distance = ""
            var startStationName = ""
            var endStationName = ""
            var routeId = ""
            /**
             * direction is a string here, while GetLeadBlindPageModel.DataBean stores direction as
             * an Int.
             */
            var direction = ""
            var collectionDetails = ""
            var stationNo = ""
            var routeName = ""
            var boundStation = ""
            var disType = ""
            var routeNo = ""
        }
    }
}
