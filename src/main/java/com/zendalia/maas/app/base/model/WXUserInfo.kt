/*
 * Plain mutable user profile holder: open and union ids, nickname, integer sex code, language,
 * location names and avatar URL.
 */
package com.zendalia.maas.app.base.model

class WXUserInfo {

    var openid = ""
    var nickname = ""
    var sex = 0
    var language = ""
    var city = ""
    var province = ""
    var country = ""
    var headimgurl = ""
    var unionid = ""
}
