/*
 * Holds a card list result in the same two-level form: outer code and flags, an inner page of
 * counters with loosely typed status, message and success, and card records that carry prices as
 * strings alongside counts, days and station names.
 */
package com.zendalia.maas.app.base.model

class GetCardListModel {
    var data: DataBean? = null
    var status = 0
    var resultCode = 0
    var success = false
    var msg: String? = null

    class DataBean {
        var currentPage = 0
        var size = 0
        var total = 0
        var status: Any? = null
        var msg: Any? = null
        var success: Any? = null
        /**
         * Unlike the other list holders, this list is read-only, nullable and null by default, so
         * readers must check it before iterating.
         */
        var data: List<DataModel>? = null

        class DataModel {
            var oncePrice: String? = null
            var rateExplain: String? = null
            var createTime: String = ""
            var remainNum = 0
            var createUser: String = ""
            var num = 0
            var type = 0
            var updateTime: String = ""
            var updateUser: String = ""
            var surplusTime = 0
            var frequency = 0
            var id: String = ""
            var status = 0
            var cityCode: String = ""
            var routeNo: String = ""
            var companyCode: String = ""
            var cardCode: String = ""
            var name: String = ""
            var price: String = ""
            var startTime: String = ""
            var endTime: String = ""
            var startStation: String = ""
            var day = 0
            var img: String = ""
            var stationAddr: String = ""
            var endStation: String = ""
            var orderNo: String = ""
            var originalPrice: String = ""

        }
    }
}
