/*
 * Holds a list response as plain mutable properties: msg, resultCode, success and status at the
 * top, plus a nullable list of DataBean entries. Every String field starts as an empty string, so
 * an instance is usable before any field is assigned.
 */
package com.zendalia.maas.app.base.model

class GetPayCardListModel {


    /**
     * data : [{"createTime":"","createUser":"","updateTime":"","updateUser":"","id":"","companyCode":"","routeNo":"","cityCode":"","day":"","frequency":"","cardCode":"","name":"","price":"","startTime":"","endTime":"","img":"","num":"","rateExplain":"","type":"","status":"","usableNum":"","cardId":""}]
     * msg :
     * resultCode : 0
     * success : false
     * status :
     */

    var msg: String = ""
    var resultCode: Int = 0
    var success: Boolean = false
    var status: String = ""
    /**
     * Stays null until assigned, which is distinct from an empty list, so iterating it needs a
     * null check first.
     */
    var data: List<DataBean>? = null

    class DataBean {

        /**
         * createTime :
         * createUser :
         * updateTime :
         * updateUser :
         * id :
         * companyCode :
         * routeNo :
         * cityCode :
         * day :
         * frequency :
         * cardCode :
         * name :
         * price :
         * startTime :
         * endTime :
         * img :
         * num :
         * rateExplain :
         * type :
         * status :
         * usableNum :
         * cardId :
         */

        var createTime: String = ""
        var createUser: String = ""
        var updateTime: String = ""
        var updateUser: String = ""
        var id: String = ""
        var companyCode: String = ""
        var routeNo: String = ""
        var cityCode: String = ""
        var day: String = ""
        var frequency: String = ""
        var cardCode: String = ""
        var name: String = ""
        /**
         * Numeric-looking values such as price, num and usableNum are held as text, so any
         * arithmetic on them needs a conversion first.
         */
        var price: String = ""
        var startTime: String = ""
        var endTime: String = ""
        var img: String = ""
        var num: String = ""
        var rateExplain: String = ""
        var type: String = ""
        var status: String = ""
        var usableNum: String = ""
        var cardId: String = ""
        /**
         * Typed Any? and left null, unlike the String fields above, so this class fixes no shape
         * for its value.
         */
        var remainNum:Any?=null
    }
}
