/*
 * Mutable holder for a response: codes, a message and an optional date range listing per-date
 * entries, each with an enabled flag and a ticket count.
 */
package com.zendalia.maas.app.base.model

class GetCustomCarRideDateModel {

    var msg = ""
    var resultCode = 0
    var code = 0
    var data: DataBean? = null
    var status = 0

    class DataBean {
        var startTime = ""
        var endTime = ""
        var list: List<ListBean>? = null

        class ListBean {
            var dateTime = ""
            var enabled = false
            var surplusTicket = 0
        }
    }


}
