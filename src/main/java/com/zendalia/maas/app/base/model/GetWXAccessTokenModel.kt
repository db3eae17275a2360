/*
 * Plain holder for token fields with snake_case names; every field is non-null and defaults to
 * zero or empty.
 */
package com.zendalia.maas.app.base.model

class GetWXAccessTokenModel {

    /**
     * expires_in : 60
     * scope : snsapi_userinfo
     */

    var expires_in: Int = 0
    var access_token: String = ""
    var refresh_token: String = ""
    var openid: String = ""
    var scope: String = ""
    var unionid: String = ""
}
