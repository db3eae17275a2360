package com.zendalia.maas.app.base.model

class GetCarDetailModel {
    var status: Int? = null
    var msg: String? = null
    var success: Boolean? = null
    var data: DataDTO? = null
    var resultCode: Int = 0

    class DataDTO {
        var id: String? = null
        var companyId: String? = null
        var companyName: String = ""
        var leaseTitel: String = ""
        var phone: String = ""
        var type: String? = null
        var seating: Int? = null
        var traitDesc: String = ""
        var leaseType: String? = null
        var priceHead: String? = null
        var priceTail: String? = null
        var status: Int? = null
        var detailAddr: String = ""
        var collectStatus: Int = 0
        var cityCode: String? = null
        var brandModel: String? = null
        var traitNeedKnow: String? = null
        var companyCode: Any? = null
        var createTime: String? = null
        var updateTime: String? = null
        var createUser: String? = null
        var updateUser: String? = null
        var carImgs: List<*>? = null
        var urls: List<UrlsBean>? = null
        class UrlsBean {
            var url: String? = null
        }
    }
}
