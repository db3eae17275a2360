/*
 * Models a response that nests a list of order entries: the top level holds code, resultCode, msg
 * and a nullable DataBean, which in turn holds a nullable list of ListBean records. All properties
 * are mutable and have defaults, so an instance is usable before anything is filled in. ListBean
 * overrides toString to give a readable dump of its fields.
 */
package com.zendalia.maas.app.base.model

/**
 * 获取个人订票
 */
class GetPersonalOrderModel {

    /**
     * code : 200
     * data : {"list":[{"id":"1048125","discount":100,"discountPrice":400,"endStationName":"莘庄","num":1,"orderId":34,"orderNo":"119061114042021003","startStationName":"莘庄","startTime":"2019-06-13 00:30~2019-06-13 06:00","totalPrice":42,"createTime":"2019-06-11 14:04:20","stat":1,"returnTicketNo":"","returnTicketTime":"","routeId":"212","timeCount":5953,"payType":0,"plateNum":"65545","isFace":60,"routeNo":"--","direction":8888,"checkTime":"","checkWay":-1}]}
     * msg :
     * resultCode : 1
     * success : true
     */

    var code: Int=0
    /**
     * Both data and its list can be null, so reaching an entry takes two null checks.
     */
    var data: DataBean?=null
    var msg: String? = null
    var resultCode: Int=0
    class DataBean {
        var list: List<ListBean>?=null

        class ListBean {
            var id: String=""
            /**
             * Prints id first and then discount through checkWay in declaration order, wrapping
             * String values in single quotes; a Double such as totalPrice 42 appears as 42.0, and
             * a null startDate prints as null.
             */
            override fun toString(): String {
                return "ListBean(id='$id', discount=$discount, discountPrice=$discountPrice, endStationName='$endStationName', num=$num, orderId=$orderId, orderNo='$orderNo', startStationName='$startStationName', startTime='$startTime', totalPrice=$totalPrice, surplusTime=$surplusTime, originPrice=$originPrice, savePrice=$savePrice, startDate=$startDate, firstStationName='$firstStationName', lastStationName='$lastStationName', createTime='$createTime', stat=$stat, returnTicketNo='$returnTicketNo', returnTicketTime='$returnTicketTime', routeId='$routeId', timeCount=$timeCount, payType=$payType, plateNum='$plateNum', isFace=$isFace, routeNo='$routeNo', direction=$direction, checkTime='$checkTime', checkWay=$checkWay)"
            }

            var discount: Double=0.0
            var discountPrice: Double=0.0
            var endStationName: String=""
            var num: Int=0
            var orderId: Int=0
            var orderNo: String=""
            var startStationName: String=""
            var startTime: String=""
            var totalPrice: Double=0.0
            var surplusTime: Int=0
            var originPrice: Double=0.0
            var savePrice: Double=0.0
            /**
             * Nullable list, unlike the String fields that default to an empty string, so readers
             * must handle null here.
             */
            var startDate: List<String>?=null
            var firstStationName: String=""
            var lastStationName: String=""
            var createTime: String=""
            var stat: Int=0
            var returnTicketNo: String=""
            var returnTicketTime: String=""
            var routeId: String=""
            var timeCount: Int=0
            var payType: Int=0
            var plateNum: String=""
            var isFace: Int=0
            var routeNo: String=""
            var direction: Int=0
            var checkTime: String=""
            /**
             * Starts at 1, unlike the other Int fields, which start at 0, so an entry whose
             * checkWay is never set reports 1.
             */
            var checkWay: Int=1
            var feedBackId: Int=0

        }
    }
}
