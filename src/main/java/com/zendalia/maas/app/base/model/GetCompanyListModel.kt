/*
 * Holds a company list result as nested mutable fields: outer code, flags and message, an inner
 * page with counters and a company list, and company records with contact, address and coordinate
 * text.
 */
package com.zendalia.maas.app.base.model

class GetCompanyListModel {

    var data: DataDTO? = null
    var resultCode = 0
    var success = false
    var status  = 200
    var msg  : String = ""

    class DataDTO {

        var status  = 200
        var msg  = false
        var success = false
        /**
         * Declared val, so the list reference stays fixed while its contents can still be added to
         * or cleared; the page starts with currentPage 1, size 10 and total 1.
         */
        val data : MutableList<DataModel> = mutableListOf()
        var currentPage = 1
        var size  = 10
        var total  = 1

        class DataModel {

            var createTime: String = ""
            var area: String? = null
            var phone: String = ""
            var createUser: String? = null
            var id: String? = null
            var city: String? = null
            var province: String = ""
            var updateUser: String? = null
            var companyIntr: String = ""
            var longitude: String? = null
            var imgUrl: String = ""
            var companyName: String = ""
            var detailed: String = ""
            var updateTime: String? = null
            var latitude: String? = null
            var distance: String? = null
            var carCode: String = ""
            var leaseLabel: String = ""
            var companyCode: String = ""
        }
    }
}
