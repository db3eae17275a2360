/*
 * Holds a two-level response: the outer object's data is a single page object rather than a list.
 * That page has its own code, message, currentPage, size and total, all typed as String, plus a
 * nullable list of message records.
 */
package com.zendalia.maas.app.base.model

class GetBusLineMessageListModel {
    /**
     * This code is a String defaulting to "200", unlike the Int code in the other models, so
     * checks must compare text.
     */
    var code: String = "200"
    var message: String = ""
    var data: DataBean? = null
    var resultCode: Int = 0

    class DataBean {
        var code: String? = null
        var message: Any? = null
        var data: List<DataBean1>? = null
        var currentPage: String? = null
        var size: String? = null
        var total: String? = null

        class DataBean1 {
            var id: String? = null
            var companyCode: Any? = null
            var cityCode: Any? = null
            var createTime: String = ""
            var createUser: Any? = null
            var messageTittle: String? = null
            var notifyUser: String = ""
            var content: String = ""
            var isRead: String = ""
            var type: String = ""
            var informedSources: Any? = null
            var triggerChannels: Any? = null

        }
    }
}
