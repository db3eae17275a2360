/*
 * Holds a custom-car detail reply as mutable Serializable properties: a status envelope wrapping a
 * nullable ModelBean. Its result code is a String, and ModelBean keeps prices, distance and
 * discount as Strings too.
 */
package com.zendalia.maas.app.base.model

import java.io.Serializable

class GetCustomCarDetailModel : Serializable {

    /**
     * Stays null until assigned, so check it before reading any route detail.
     */
    var model: ModelBean?=null


    var resultCode: String=""
    var errMsg: String=""
    var success: Boolean=false
    /**
     * This is the only nullable text field in the envelope; errMsg defaults to an empty string
     * instead.
     */
    var resultMsg: String?=null


    class ModelBean: Serializable {

        var id: String=""
        var price: String=""
        var userId: String=""
        var startStationId: String=""
        var endStationId: String=""
        var routeManageId: String=""
        var startStationName: String=""
        var endStationName: String=""
        /**
         * This is an Int, but toString wraps it in quotes like the String fields.
         */
        var direction: Int=0
        var createTime: String=""
        var cityCode: String=""
        var distance: String=""
        var type: String=""
        var disType: String=""
        var routeName: String=""
        var discount: String=""
        var originPrice: String=""
        var discountPrice: String=""
        var startTime: String=""
        var routeNo: String=""
        var routeId: String=""

        /**
         * The output leaves out routeNo and routeId.
         */
        override fun toString(): String {
            return "ModelBean(id=$id, price='$price', userId='$userId', startStationId='$startStationId', endStationId='$endStationId', routeManageId='$routeManageId', startStationName='$startStationName', endStationName='$endStationName', direction='$direction', createTime='$createTime', cityCode='$cityCode', distance='$distance', type='$type', disType='$disType', routeName='$routeName', discount='$discount', originPrice='$originPrice', discountPrice='$discountPrice', startTime='$startTime')"
        }
    }
}
