package com.zendalia.maas.app.base.net

/**
 * Plain result of calls that need no data back, also handed to NetCallBack.onErrorCode.
 */
class AppModel {
    /**
     * Status and resultCode stay 0 when the reply omits them.
     */
    var status = 0
    var resultCode = 0
    var msg = ""
}
