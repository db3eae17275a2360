package com.zendalia.maas.app.base.model

/**
 * Only resultCode is mapped although the sample shows more fields.
 */
class UpdateFeedbackReadStatusModel {

    /**
     * status : 200
     * success : true
     * msg : 请求成功
     * data : 1
     */
    var resultCode: Int = 0
}
