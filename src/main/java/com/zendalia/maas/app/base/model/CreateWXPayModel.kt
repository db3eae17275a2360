package com.zendalia.maas.app.base.model

class CreateWXPayModel {

    /**
     * code : 200
     * data : {"data":{"appid":"<WECHAT_APP_ID>","sign":"<SIGN>","trade_type":"APP","partnerid":"<PARTNER_ID>","prepayid":"<PREPAY_ID>","noncestr":"<NONCE>","timestamp":"<TIMESTAMP>"},"orderNo":"<ORDER_NO>"}
     * msg : 操作成功
     * resultCode : 200
     */

    var code = 0
    var data: DataBean? = null
    var msg = ""
    var resultCode = 0


    class DataBean {
        /**
         * data : {"appid":"<WECHAT_APP_ID>","sign":"<SIGN>","trade_type":"APP","partnerid":"<PARTNER_ID>","prepayid":"<PREPAY_ID>","noncestr":"<NONCE>","timestamp":"<TIMESTAMP>"}
         * orderNo : <ORDER_NO>
         */

        var data: DataBean1? = null
        var orderNo = ""

        /**
         * Field names keep the snake_case and lowercase JSON keys, such as trade_type, partnerid
         * and noncestr, so they map directly without name annotations.
         */
        class DataBean1 {
            /**
             * appid : <WECHAT_APP_ID>
             * sign : <SIGN>
             * trade_type : APP
             * partnerid : <PARTNER_ID>
             * prepayid : <PREPAY_ID>
             * noncestr : <NONCE>
             * timestamp : <TIMESTAMP>
             */

            var appid = ""
            var sign = ""
            var trade_type = ""
            var partnerid = ""
            var prepayid = ""
            var noncestr = ""
            /**
             * Timestamp is kept as a string, as it appears in the sample response.
             */
            var timestamp = ""
        }
    }
}
