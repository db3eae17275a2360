package com.zendalia.maas.app.base.model

/**
 * One rental company: card, car types (comma-separated codes), lease labels, photos, and whether
 * the user has collected it (collectStatus 0: no).
 */
class GetCompanyDetailModel {
    var msg: String = ""
    var data: DataDTO? = null

    class DataDTO {
        var id: String = ""
        /**
         * 0 means not collected, and it is also the value when the key is missing.
         */
        var collectStatus: Int = 0
        var companyName: String? = null
        var detailed: String? = null
        /**
         * Comma-separated codes, e.g. "1,5", taken from Dict.carType.
         */
        var carCode: String = ""
        var leaseLabel: String? = null
        var phone: String? = null
        var companyIntr: String? = null
        /**
         * The list, and each entry in it, may be null.
         */
        var urls: List<UrlsDTO?>? = null

        class UrlsDTO {
            var url: String? = null
        }
    }
}
