/*
 * Plain reply body with a numeric code and a message.
 */
package com.zendalia.maas.app.base.model

class CancelSubscribeModel {
    var code = 0
    var msg = ""
}
