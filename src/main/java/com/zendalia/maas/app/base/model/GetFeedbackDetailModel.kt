/*
 * Holds a response whose model carries one record with problem text, ratings, tags, handling
 * state, order and device details, plus a nullable list of comment entries; many fields are typed
 * Any?, leaving their shape open.
 */
package com.zendalia.maas.app.base.model

class GetFeedbackDetailModel {

    /**
     * Typed Any?, so readers must check or cast it before use.
     */
    var data: Any? = null
    /**
     * A String here, unlike the Int resultCode of the other holders, so comparisons need string
     * values.
     */
    var resultCode = ""
    var errMsg: Any? = null
    var success = false
    var resultMsg: String? = null
    var model: ModelBean? = null

    class ModelBean {
        var mobileSystemVersion: Any? = null
        var appVersion: String? = null
        var handleState = ""
        var userName: String? = null
        var phoneNo: String? = null
        var imageUrl = ""
        var problems = ""
        var citycode: String? = null
        var createTime: String? = null
        var updateTime: Any? = null
        var userRatings = ""
        var tagLabel = ""
        var relOrderCode: String? = null
        var lineCode: Any? = null
        var carCode: Any? = null
        var driverName: Any? = null
        var handleStateStr: String? = null
        var endTime: Any? = null
        var startTime: Any? = null
        var comment = ""
        var ids: Any? = null
        /**
         * Paging values are nullable Strings, not numbers, so they must be parsed before any
         * arithmetic.
         */
        var pageSize: String? = null
        var page: String? = null
        var offset: String? = null
        var list: List<ListBean>? = null
        var startSize: String? = null
        var id = ""
        var userId = ""
        var tagId = ""
        var tagDesciption = ""
        var mobileType = ""

        class ListBean {
            var id: Any? = null
            var problemId: Any? = null
            var userId: Any? = null
            var comment = ""
            var type: String? = null
            var relOrderCode: Any? = null
            var readState: Any? = null
            var commentPerson: Any? = null
            var createTime: String? = null
            var citycode: Any? = null
        }
    }
}
