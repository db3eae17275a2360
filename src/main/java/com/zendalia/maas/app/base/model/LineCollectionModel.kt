/*
 * Extends IModel with a nullable list of ModelBean entries, so one object carries both the
 * inherited status fields and the collected line entries.
 */
package com.zendalia.maas.app.base.model

class LineCollectionModel : IModel() {

    /**
     * id : 2dca02fa57504b869446031c68138460
     * citycode : 0451
     * type : 1
     * collectionDetails : 1-0
     * routeId : 1
     * boundStation : 文昌路
     * stationNo : 2
     * createOn : 2020-05-13 16:24:52
     */

    var model: List<ModelBean>? = null

    class ModelBean {
        var id: String = ""
        var citycode: String = ""
        var type: String = ""
        /**
         * Several fields start with sample values such as routeId "1", stationNo 2 and routeName
         * "1路", so a field never assigned is still not empty.
         */
        var userId: String = "1"
        var routeId: String = "1"
        var direction: Int = 1
        var collectionDetails: String = ""
        var createOn: String = ""
        var stationNo: Int=2
        var routeName: String = "1路"
        var boundStation: String = "测试站点"
    }
}
