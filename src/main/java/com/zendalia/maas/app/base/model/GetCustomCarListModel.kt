/*
 * Holds a paged custom-car list reply as mutable Serializable properties. A status envelope wraps
 * a nullable DataBean, which holds paging counters and a list of ListBean route entries. Each
 * ListBean carries the route's stations, prices and coordinates, plus a second set of
 * appoint-prefixed station and time fields. Every property has a default, so a freshly made
 * instance reads as an empty page.
 */
package com.zendalia.maas.app.base.model

import java.io.Serializable

class GetCustomCarListModel : Serializable {

    var code: Int = 0
    var data: DataBean?=null
    var msg: String?=null

    var resultCode: Int = 0


    class DataBean : Serializable {

        var total: Int = 0
        var current: Int = 0
        /**
         * This defaults to 10, while total and current default to 0.
         */
        var size: Int = 10


        /**
         * This defaults to a non-null empty list, so it can be iterated without the null check
         * that data needs.
         */
        var list: List<ListBean> = emptyList()

        /**
         * Printing list calls each ListBean's toString, so the output grows with the number of
         * entries.
         */
        override fun toString(): String {
            return "DataBean(total=$total, current=$current, size=$size, list=$list)"
        }

        /**
         * Because it is nested inside DataBean, outside code names it
         * GetCustomCarListModel.DataBean.ListBean.
         */
        class ListBean: Serializable {

            var routeId: String=""
            var distance: Double = 0.0
            var endStationName: String=""
            var price: Double = 0.0
            var endStationId: String=""
            var startTime: String=""
            var id: Int = 0
            var startStationId: String=""
            var direction: Int = 0
            var startStationName: String=""
            var originPrice: Double = 0.0
            var discountPrice: Double = 0.0
            var routeName: String=""
            var type: Int = 0
            var discount: Double = 0.0
            var collectStatus: Int = 0

            /**
             * This and the other appoint-prefixed fields are separate from the plain start and end
             * fields and default to empty strings.
             */
            var appointStartTime: String=""

            var appointStartStationId: String=""

            var appointEndStationId: String=""

            var appointStartStationName: String=""

            var appointEndStationName: String=""

            /**
             * All four coordinates default to 0.0f, so an unset position reads as the point at
             * zero latitude and zero longitude.
             */
            var endLongitude: Float = 0.0f

            var endLatitude: Float = 0.0f

            var startLongitude: Float = 0.0f
            var routeNo: String=""

            var startLatitude: Float = 0.0f

            var cityCode: String=""

            var firstStationId: String=""

            /**
             * This prints every field, with Strings in single quotes and numbers unquoted.
             */
            override fun toString(): String {
                return "ListBean(routeId='$routeId', distance=$distance, endStationName='$endStationName', price=$price, endStationId='$endStationId', startTime='$startTime', id=$id, startStationId='$startStationId', direction=$direction, startStationName='$startStationName', originPrice=$originPrice, discountPrice=$discountPrice, routeName='$routeName', type=$type, discount=$discount, collectStatus=$collectStatus, appointStartTime='$appointStartTime', appointStartStationId='$appointStartStationId', appointEndStationId='$appointEndStationId', appointStartStationName='$appointStartStationName', appointEndStationName='$appointEndStationName', endLongitude=$endLongitude, endLatitude=$endLatitude, startLongitude=$startLongitude, routeNo='$routeNo', startLatitude=$startLatitude, cityCode='$cityCode', firstStationId='$firstStationId')"
            }

        }
    }
}
