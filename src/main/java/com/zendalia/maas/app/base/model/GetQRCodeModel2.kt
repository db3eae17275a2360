/*
 * Models a response with status, msg and success at the top and a single nullable DataBean of
 * String fields. DataBean's toString renders every one of its fields in declaration order.
 */
package com.zendalia.maas.app.base.model

class GetQRCodeModel2 {


    /**
     * data : {"prefix":"4","qrCodeV":"021523360610001SSSSSS","dateRouteId":"20180612_7575133877685989","lineNo":"--","startTime":"","userId":"856","customerId":"198","createTime":"","expireTime":"2018-06-12 09:02:16","privateKey":"YOUR_PRIVATE_KEY"}
     * msg : null
     * success : true
     * status : 200
     */

    var status: Int = 200
    var msg: String? = null
    var success: Boolean = false
    var data: DataBean? = null

    class DataBean {
        /**
         * prefix : 4
         * qrCodeV : 021523360610001SSSSSS
         * dateRouteId : 20180612_7575133877685989
         * lineNo : --
         * startTime :
         * userId : 856
         * customerId : 198
         * createTime :
         * expireTime : 2018-06-12 09:02:16
         * privateKey : YOUR_PRIVATE_KEY
         */

        var prefix: String = ""
        var qrCodeV: String = ""
        var dateRouteId: String = ""
        var lineNo: String = ""
        var startTime: String = ""
        var userId: String = ""
        var customerId: String = ""
        var createTime: String = ""
        /**
         * Held as text, so comparing it with the current time requires parsing it first.
         */
        var expireTime: String = ""
        var privateKey: String = ""

        /**
         * Each value is wrapped in single quotes, so an empty field prints as ''.
         */
        override fun toString(): String {
            return "DataBean(prefix='$prefix', qrCodeV='$qrCodeV', dateRouteId='$dateRouteId', lineNo='$lineNo', startTime='$startTime', userId='$userId', customerId='$customerId', createTime='$createTime', expireTime='$expireTime', privateKey='$privateKey')"
        }

    }
}
