/*
 * Holds a line-list response: an Int code and resultCode, an optional message, and a nullable list
 * of DataBean rows. Each row describes one route with its end stations, direction and seasonal
 * start and end times and dates. Every property is mutable and has a default, so an instance can
 * be built with no arguments and filled one field at a time.
 */
package com.zendalia.maas.app.base.model

class GetBlindLineListModel {
    var code: Int = 0
    var message: String? = null
    var data: List<DataBean>? = null
    var resultCode: Int = 0

    class DataBean {
        /**
         * Fields typed Any? take a value of any type or null, so reading one as a number or text
         * needs a type check or cast first.
         */
        var id: Any? = null
        /**
         * routeId, routeName, startStation and endStation are non-null Strings that default to
         * empty text rather than null.
         */
        var routeId: String = ""
        var routeNo: Any? = null
        var routeName: String = ""
        var shortName: Any? = null
        var routeType: Any? = null
        var distance: Any? = null
        var price: Any? = null
        var intervals: Any? = null
        var summerStartTime: Any? = null
        var summerEndTime: Any? = null
        var winterStartTime: Any? = null
        var winterEndTime: Any? = null
        var startStation: String = ""
        var endStation: String = ""
        var status: Any? = null
        var direction: Int = 0
        var cityCode: Any? = null
        var summerEndDate: Any? = null
        var summerStartDate: Any? = null
        var winterEndDate: Any? = null
        var winterStartDate: Any? = null
        var reversal: Any? = null

        /**
         * Prints every property in declaration order. For example, a fresh instance prints id=null
         * for an unset Any? field and routeId= with nothing after it for an unset String.
         */
        override fun toString(): String {
            return "DataBean(id=$id, routeId=$routeId, routeNo=$routeNo, routeName=$routeName" +
                    ", shortName=$shortName, routeType=$routeType, distance=$distance, price=" +
                    "$price, intervals=$intervals, summerStartTime=$summerStartTime, summerEndTime=" +
                    "$summerEndTime, winterStartTime=$winterStartTime, winterEndTime=$winterEndTime" +
                    ", startStation=$startStation, endStation=$endStation, status=$status" +
                    ", direction=$direction, cityCode=$cityCode, summerEndDate=$summerEndDate" +
                    ", summerStartDate=$summerStartDate, winterEndDate=$winterEndDate, winterStartDate=" +
                    "$winterStartDate, reversal=$reversal)"
        }
    }
}
