package com.zendalia.maas.app.base.model

/**
 * The ride times offered for a blind (accessible) trip, e.g. "07:30".
 */
class GetBlindStartTimeModel {
    var code = 0
    var msg = ""
    /**
     * Null when the reply lacks data, which is not the same as an empty list.
     */
    var data: List<String>? = null
}
