/*
 * Holds an order-creation response; its nested DataBean pairs the order number with a string
 * payload.
 */
package com.zendalia.maas.app.base.model

/**
 * 下单接口返回数据
 */
class CreateAlipayModel {
    var code:Int=0
    var msg:String=""
    var data:DataBean?=null
    var resultCode:Int=0

    class DataBean{
        var orderNo:String=""
        var data:String=""
    }
}
