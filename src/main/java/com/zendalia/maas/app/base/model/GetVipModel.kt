package com.zendalia.maas.app.base.model

/**
 * The price plans of one VIP level, in the order month, quarter, year.
 */
class GetVipModel {
    var code = 0
    var msg = ""
    /**
     * Read by position: 0 month, 1 quarter, 2 year.
     */
    var data: List<DataBean>? = null

    class DataBean {
        var id = ""
        var price: String? = null
        var discount = ""
    }
}
