/*
 * Holds a VIP purchase response; code defaults to 200 and the nested data carries the order
 * number.
 */
package com.zendalia.maas.app.base.model

class BuyVipModel {


    /**
     * code : 200
     * data : {"orderNo":"202205112252291091984"}
     * msg : 操作成功
     */

    var data: dataBean? = null
    var code = 200
    var msg = ""


    class dataBean {
        /**
         * orderNo : 202205112252291091984
         */

        var orderNo = ""

    }

}
