/*
 * Result holder that carries only an integer result code, which defaults to 0.
 */
package com.zendalia.maas.app.base.model

class ReadBusLineMessageModel {
    var resultCode: Int = 0
}
