package com.zendalia.maas.app.base.model

/**
 * The WeChat Pay parameters of a VIP order (data.data), keys as WeChat names them.
 */
class GetWxOrderForUserLevelModel {
    var code = 0
    var msg = ""
    var data: DataBean? = null

    class DataBean {
        var data: DataBean1? = null
        var orderNo = ""

        class DataBean1 {
            /**
             * The field names are WeChat Pay's own lowercase keys, and renaming them breaks
             * parsing.
             */
            var appid = ""
            var partnerid = ""
            var prepayid = ""
            var noncestr = ""
            var timestamp = ""
            var sign = ""
        }
    }
}
