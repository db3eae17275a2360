package com.zendalia.maas.app.base.model

/**
 * The Alipay order string of a VIP order (data.data).
 */
class GetAlipayOderForUserLevelModel {
    var code = 0
    var msg = ""
    var data: DataBean? = null

    class DataBean {
        /**
         * Null when the reply has no order string; check it before paying.
         */
        var data: String? = null
        var orderNo = ""
    }
}
