/*
 * Holds a car list result as plain mutable fields in two levels: an outer result with code,
 * status, success flag and message, an inner page with its own status fields, paging counters and
 * item list, and per-car records with price, seating and distance text.
 */
package com.zendalia.maas.app.base.model

class GetCarListModel {

    var data: DataDTO? = null
    var resultCode = 0
    var status: Int? = null
    var success: Boolean? = null
    var msg: String = ""

    class DataDTO {
        var status: Any? = null
        var success = false
        var msg: String = ""
        /**
         * Starts as an empty mutable list rather than null, so callers can iterate over it or
         * append to it without a null check.
         */
        var data: MutableList<DataDTO1> = mutableListOf()
        var currentPage = 1
        var size = 10
        var total = 1

        class DataDTO1 {

            var createTime: String = ""
            var companyCode: Any? = null
            var id: String = ""
            var type: String = ""
            var seating: Int? = null
            var carCode: String = ""
            var cityCode: String? = null
            var leaseTitel: String? = null
            var leaseType: String = ""
            var priceHead: String? = null
            var priceTail: String? = null
            var brandModel: String? = null
            var companyId: String? = null
            var traitDesc: Any? = null
            var traitNeedKnow: String? = null
            var companyName: String? = null
            var updateUser: String? = null
            var imgUrl: String? = ""
            var distance: String = ""
            var status: Int? = null
            var createUser: String? = null
            var updateTime: String? = null
        }
    }
}
