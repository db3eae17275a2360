package com.zendalia.maas.app.base.model

/*
* 取消套餐卡订单返回值
* */
class CancelCardOrderModel
