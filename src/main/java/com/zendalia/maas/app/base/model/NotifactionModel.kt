/*
 * Extends IModel with a nullable DataBean, which holds paging counters and a nullable list of
 * RecordBean entries; reaching a record means null-checking both data and records.
 */
package com.zendalia.maas.app.base.model

class NotifactionModel : IModel() {

    var data: DataBean? = null

    class DataBean {
        /**
         * total : 12
         * size : 10
         * current : 1
         * pages : 2
         */

        var total: String = "0"
        var size: String = "0"
        var current: String = "1"
        var pages: String = "1"
        var records: List<RecordBean>? = null
    }

    class RecordBean {
        /**
         * id : 亡灢
         * publishId : 测试
         * publishChannel : 测试
         * notificationTitle : meitt测试6
         * notificationContent : 弟弟无人搭理伙伴
         * createTime : 2020-08-12T02:29:27.000+0000
         * updateTime : 2020-08-12T02:29:27.000+0000
         * hasRead : false
         */

        var id: String = ""
        var publishId: String = ""
        var publishChannel: String = ""
        var userPhone: String = ""
        var notificationTitle: String = ""
        var notificationContent: String = ""
        var createTime: String = ""
        var updateTime: String = ""
        var createUser: String = ""
        var updateUser: String = ""
        var hasRead: Boolean = false
    }
}
