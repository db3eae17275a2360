package com.zendalia.maas.app.base.model

/**
 * code 200 means the request was taken; resultCode 409 means the session is not valid.
 */
class AddBlindSubscribeModel {
    /**
     * Stays 0 when the reply lacks it, which reads as neither taken nor invalid.
     */
    var code = 0
    var resultCode = 0
    var msg = ""
}
