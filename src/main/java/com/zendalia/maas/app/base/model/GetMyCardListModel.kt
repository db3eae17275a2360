package com.zendalia.maas.app.base.model

/**
 * Card wallet response. Here resultCode is an Int, while GetIsOnLoginModel uses a String for the
 * same sample value 666666.
 */
class GetMyCardListModel {
    /**
     * status : success
     * msg : 获取我的卡券包 成功
     * success : true
     * data : {"list":[...],"current":"1","total":"3"}
     * resultCode : 666666
     */

    var status = ""
    var msg = ""
    var success = false
    /**
     * Null when the data object is missing.
     */
    var data: DataBean? = null
    var resultCode = 0

    class DataBean {
        /**
         * list : [...]
         * current : 1
         * total : 3
         */

        var current = ""
        var total = ""
        var list: List<ListBean>? = null

        /**
         * One card. Every value is kept as display text, so countNum "1次", day "7天" and price
         * "15.00" need parsing before any maths.
         */
        class ListBean {
            /**
             * status : 已核销
             * outDay : 0
             * countNum : 1次
             * useNum : 7.2
             * flagNum : 98
             * startStation : 和平医院门诊部
             * endStation : 升龙写字楼
             * buyTime :
             * endTime :
             * type : 周卡
             * day : 7天
             * frequency : 不限次数
             * rateExplain :
             * singlePrice : 0.5
             * price : 15.00
             * name : 常规公交定制卡
             * img :
             */

            var status: String? = null
            var outDay = ""
            var countNum = ""
            var useNum = ""
            var flagNum = ""
            var startStation = ""
            var endStation = ""
            var buyTime = ""
            var endTime = ""
            var type = ""
            var day = ""
            var frequency = ""
            var rateExplain = ""
            var singlePrice = ""
            var price = ""
            var name = ""
            var img = ""
        }
    }
}
