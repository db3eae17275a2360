/*
 * Holds the reply to a custom-car create-order request as mutable Serializable properties: an
 * outer status envelope with two integer codes and a message, wrapping a nullable DataBean with
 * the order's details. Every property has a default, so an instance can be read before any field
 * is filled.
 */
package com.zendalia.maas.app.base.model

import java.io.Serializable

 class GetCustomCarCreateOrderModel : Serializable{

    var code: Int = 0
    /**
     * Stays null until assigned, so callers must check it before reading any order field.
     */
    var data: DataBean? = null
    var msg: String=""

    var resultCode: Int = 0

    /**
     * Java serialization writes this nested object along with the outer one only because it is
     * also Serializable.
     */
    class DataBean : Serializable{
        override fun toString(): String {
            return "DataBean(id='$id', orderId=$orderId, totalPrice=$totalPrice, num=$num, discountPrice=$discountPrice, discount=$discount, savePrice=$savePrice, startTime='$startTime', originPrice=$originPrice, startDate=$startDate, orderNo='$orderNo', createTime='$createTime', returnTicketNo='$returnTicketNo', returnTicketTime='$returnTicketTime', routeId='$routeId', surplusTime=$surplusTime, payType=$payType, plateNum='$plateNum', stat=$stat, isFace=$isFace, direction=$direction, routeNo='$routeNo', checkTime='$checkTime', checkWay=$checkWay, feedBackId=$feedBackId)"
        }

        var id: String=""
        var orderId: Int = 0
        var totalPrice: Double = 0.0
        var num: Int = 0
        var discountPrice: Double = 0.0
        var discount: Double = 0.0
        var savePrice: Double = 0.0
        var startTime: String =""
        var originPrice: Double = 0.0
        /**
         * Unlike the other fields, this one is nullable and has no empty default.
         */
        var startDate: List<String>? = null
        var orderNo: String=""
        var createTime: String=""
        var returnTicketNo: String=""
        var returnTicketTime: String=""
        var routeId: String=""
        var surplusTime: Int = 0
        /**
         * The default is -1 instead of 0, so an unset value differs from a real zero.
         */
        var payType: Int = -1
        var plateNum: String=""
        var stat: Int = 0
        var isFace: Int = 0
        var direction: Int = 0
        var routeNo: String=""
        var checkTime: String=""
        var checkWay: Int = 0
        var feedBackId: Int = 0

    }
}
