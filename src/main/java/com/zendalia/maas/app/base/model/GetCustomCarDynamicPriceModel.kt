package com.zendalia.maas.app.base.model

/**
 * The ride price between two stops of a line. The discount key is spelt "dicount" in the reply.
 */
class GetCustomCarDynamicPriceModel {
    var code = 0
    var msg = ""
    var data: DataBean? = null

    class DataBean {
        var discountPrice = 0.0
        var originPrice = 0.0
        /**
         * Keep this spelling, since the field name has to match the reply key.
         */
        var dicount = 0.0
    }
}
