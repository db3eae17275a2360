/*
 * Reply body for one page of rental requests. Data wraps the mutable item list along with the
 * current page and the total. Each item repeats the request fields and lists its companies.
 */
package com.zendalia.maas.app.base.model

/**
 * A page of the user's rental requests; needStatus 0 is ended, 1 in progress.
 */
class GetRentCarNeedListModel {
    var status: Int = 0
    var data: DataDTO? = null

    class DataDTO {
        /**
         * A mutable list, so items can be added or removed in place; currentPage defaults to 1 and
         * total to 0.
         */
        var data: MutableList<DataDTO1>? = null
        var currentPage: Int = 1
        var total: Int = 0

        class DataDTO1 {
            var id: String = ""
            var needStatus: Int = 0
            var leaseDateStart: String? = null
            var leaseDateEnd: String? = null
            var createTime: String = ""
            var purposes: String? = null
            var passenger: String? = null
            var carCode: String? = null
            var budgetLow: String? = null
            var budgetHigh: String? = null
            /**
             * The company type here is CompanyModel, a class separate from the detail reply's
             * CompanysDTO, though both hold the same three nullable fields.
             */
            var companys: List<CompanyModel>? = null

            class CompanyModel {
                var companyName: String? = null
                var imgUrl: String? = null
                var phone: String? = null
            }
        }
    }
}
