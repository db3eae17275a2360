/*
 * Reply body for one rental request: data holds its status, lease dates, budget range, text fields
 * and the list of companies taking part. Every field is mutable, with defaults of 0, empty strings
 * or null.
 */
package com.zendalia.maas.app.base.model

/**
 * One rental request with the companies taking part; needStatus 0 is ended, 1 in progress.
 */
class GetRentCarNeedDetailModel {
    var data: DataDTO? = null

    class DataDTO {
        var needStatus: Int = 0
        var remark: String? = null
        var budgetLow: String? = null
        var budgetHigh: String? = null
        var leaseDateStart: String? = null
        var leaseDateEnd: String? = null
        /**
         * These three fields are non-null with empty-string defaults, unlike the nullable fields
         * around them.
         */
        var purposes: String = ""
        var passenger: String = ""
        var carCode: String = ""
        var companys: List<CompanysDTO>? = null

        class CompanysDTO {
            var imgUrl: String? = null
            var companyName: String? = null
            var phone: String? = null
        }
    }
}
