/*
 * Mutable holder for a response whose optional data lists start times, each with an enabled flag,
 * a ticket count and shift fields.
 */
package com.zendalia.maas.app.base.model

class GetCustomCarStartTimeModel {

    var msg = ""
    var resultCode = 0
    var code = 0
    var data: DataBean? = null

    class DataBean {
        var list: List<ListBean>? = null

        class ListBean {
            var startTime = ""
            var enabled = false
            var surplusTicket = 0
            var scheduledShiftId = ""
            var maxNum = 0
            var shiftNum = 0
            var startShiftId = 0
            var stat = 0
        }
    }
}
