package com.zendalia.maas.app.base.model

/**
 * Second shape of the card list response. Here the list is under data and status is numeric.
 */
class GetUserCardModel2 {

    /**
     * status : 200
     * msg : 成功
     * success : true
     * resultMsg : 获取用户卡列表成功
     */

    var status: Int = 200
    var msg: String = ""
    var success: Boolean = false
    var resultMsg: String? = null
    /**
     * Null when the response omits the list, separate from an empty list.
     */
    var data: List<ModelBean>? = null

    class ModelBean {
        /**
         * userName : 身份认证
         * startStationName : 静安建设大楼
         * endStationName : 合江盈都名苑
         * createTime : 2021-01-07 09:00:00
         * startTime : 2021/1/5 14:04:05
         * detailId : 180
         * cityCode : 0451
         * upStation : 静安建设大楼
         * downStation : 长安街
         * status : -1
         * fromState : 0
         * toState : 0
         * generateStatus : 1
         * isFace : 0
         * routeNo : 000090
         */

        var userName: String = ""
        var phoneNo: String = ""
        var userId: String = ""
        var startStationName: String = ""
        var endStationName: String = ""
        var startTime: String = ""
        var startDate: String = ""
        var detailId: String = ""
        var cityCode: String = ""
        var virtualCardCode: String = ""
        var upStation: String = ""
        var downStation: String = ""
        var orderNo: String = ""
        var routeNo: String = ""

        /**
         *
         * 0 未上车
         * 1 乘坐中
         * 2 下车
         * 3 下车异常
         * 4 有异常需要线下处理
         */
        var status: Int = 0
        /**
         * Has no matching fromState field, so a fromState value in the payload is not stored.
         */
        var toState: Int = 0
        /**
         * Kept as a string although the sample holds a digit.
         */
        var generateStatus: String = ""
        var isFace: Int = 0
        var checkTime: String = ""
        var endCheckTime: String = ""
    }
}
