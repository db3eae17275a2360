package com.zendalia.maas.app.base.model

/*
* *后台返回的类
* */
class AddUserFaceModel {

    /**
     * code : 0
     * data : true
     * message : 用户新增成功
     */

    var code = ""
    /**
     * The server sends code as a string here, so it defaults to empty rather than 0.
     */
    var data = false
    var message = ""

}
