/*
 * Carries order preparation data (total, discounted and original prices, shift and station ids,
 * start date and station names) and implements Serializable so it can be written whole with Java
 * serialization.
 */
package com.zendalia.maas.app.base.model

import java.io.Serializable

class OrderPrepareModel : Serializable {
    var totalPrice = 0.0 // 订单总价
    var discountPrice = 0.0 // 优惠后的价格
    var originPrice = 0.0 // 折扣前的价格
    var isFace = 0
    var type = 0
    var startShiftId = 0
    var startStationId: String = ""
    var endStationId: String = ""
    var startDate = ""
    var startStationName: String = "" // 始发站名字
    var endStationName: String = "" // 终点站名字
}
