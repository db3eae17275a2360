/*
 * Models feedback data as an optional list of records, each with submitter, device, tag,
 * handling-state and rating fields plus a nested list of id-and-comment entries.
 */
package com.zendalia.maas.app.base.model

import java.io.Serializable

class FeedbackModel :IModel() {
    var data : Any? = null
    var model : MutableList<ModelBean>? = null

    /**
     * Both this class and ListModel are Serializable, so a record and its comment entries
     * serialize together.
     */
    class ModelBean : Serializable {

        var orders : MutableList<*>? = null
        var id : Int = 0
        var userId : Long? = 0
        var tagId : Int = 0
        var tagDesciption : String? = null
        var mobileType : Any ? = null
        var mobileSystemVersion : Any ? = null
        var appVersion : Any ? = null
        var handleState : Int = 0
        var userName : String = ""
        var phoneNo : Any = ""
        var imageUrl : String = ""
        var problems : String = ""
        var citycode : String = ""
        var createTime : String = ""
        var updateTime : String = ""
        var userRatings : Int = 0
        var tagLabel : String? = ""
        /**
         * Starts as an empty list, never null.
         */
        var feedbacVoList : MutableList<ListModel> = mutableListOf()

        class ListModel : Serializable {
            var id : Int = 0
            var comment : String= ""
        }
    }
}
