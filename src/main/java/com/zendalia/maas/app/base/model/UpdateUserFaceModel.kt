package com.zendalia.maas.app.base.model

/**
 * Carries both code/message and resultCode; data defaults to false.
 */
class UpdateUserFaceModel {

    /**
     * code : 000
     * message : success
     * data : true
     * resultCode : 1
     */
    var resultCode = 0
    var code = ""
    var message = ""
    var data: Boolean = false
}
