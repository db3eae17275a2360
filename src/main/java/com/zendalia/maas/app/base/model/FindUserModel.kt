package com.zendalia.maas.app.base.model

/**
 * The logged-in user's membership: level ("0" ordinary, "1".."3") and when it expires.
 */
class FindUserModel {
    var data: DataBean? = null

    class DataBean {
        /**
         * Defaults to "", which matches none of "0".."3".
         */
        var level: String = ""
        var gradeExpireTime: String = ""
    }
}
