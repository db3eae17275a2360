/*
 * Holds a login response whose nested ModelBean carries the user's identity, token and account
 * fields.
 */
package com.zendalia.maas.app.base.model

class AppLoginModel:IModel() {

    /**
     * Null until filled, so readers must null-check it before reaching the user fields.
     */
    var model: ModelBean? = null

    class ModelBean {
        var isFirstLogin  = false
        var backURL: Any? = null
        var sign: Any? = null
        var password: Any? = null
        var isBverifyCode = false
        var appleNo: Any? = null
        var phoneId: Any? = null
        var v: Any? = null
        var userCode: Any? = null
        var sex: Any? = null

        var status: Int=0
        var cityCode: Any? = null
        var cityName: Any? = null
        var registerId: Any? = null
        var iconURL: Any? = null
        var type: Any? = null

        var key: String? = null
        /**
         * Unlike key and verifyCode, these Strings are non-null and default to empty, so an absent
         * value reads as "" rather than null.
         */
        var userId: String = ""
        var userName: String = ""
        var phoneNo: String = ""
        var verifyCode: String? = null
        var gradeExpireTime: String = ""
        var accessToken: String = ""
        var level: String = ""
    }
}
