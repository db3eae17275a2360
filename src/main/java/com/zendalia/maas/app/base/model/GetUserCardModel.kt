package com.zendalia.maas.app.base.model

/**
 * Response model for the user card list. The list arrives under model, while data stays untyped
 * and is not read as a list here.
 */
class GetUserCardModel {

    /**
     * resultCode : 000000
     * errMsg : none
     * data : null
     * success : true
     * resultMsg : 成功:操作:返回当前用户卡列表信息
     */

    var resultCode: String = ""
    /**
     * Typed Any? because the payload may carry errMsg as a string such as none or as another JSON
     * type.
     */
    var errMsg: Any? = null
    var data: Any? = null
    var success: Boolean = false
    var resultMsg: String? = null
    /**
     * Null when the response omits the list, so callers must handle null as well as an empty list.
     */
    var model: List<ModelBean>? = null

    class ModelBean {
        /**
         * startStationName : 松北大世界
         * endStationName : 信远广场
         * startTime : 1970-01-01 11:41:10
         * detailId : 4
         * cityCode : 0451
         * virtualCardCode : 0000000
         * upStation : 夕阳红广场(平山路)南
         * downStation : 黎华街北
         * status : -1
         * generateStatus : 1
         * isFace : 1
         */

        var userName: String = ""
        var phoneNo: String = ""
        var userId: String = ""
        var startStationName: String = ""
        var endStationName: String = ""
        var startTime: String = ""
        var detailId: String = ""
        var cityCode: String = ""
        var virtualCardCode: String = ""
        var upStation: String = ""
        var downStation: String = ""
        /**
         * Defaults to 0 when absent, so a missing status cannot be told apart from a sent 0.
         */
        var status: Int = 0
        var generateStatus: String = ""
        var isFace: Int = 0
    }
}
