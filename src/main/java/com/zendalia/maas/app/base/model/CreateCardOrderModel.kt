/*
 * Holds a card order-creation response; data stays null until set, and its surplusTime and orderNo
 * default to 0 and empty.
 */
package com.zendalia.maas.app.base.model

/*
* 创建订单返回值
* */
class CreateCardOrderModel {
    //*code": 200,*/
    //    /*"msg": "操作成功",*/
    //    /*"data": {*/
    //    /*"surplusTime": 1300,*/
    //    /*"orderNo": "202112231654186763308"*/
    //    /*}*/
    var code=0
    var msg=""
    var data:DataBean?=null
    var resultCode=0
    class DataBean{
        var surplusTime=0
        var orderNo=""
    }

}
