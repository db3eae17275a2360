package com.zendalia.maas.app.base.utils

import java.security.MessageDigest

object SmsUtil {

    /**
     * Signature sent with an SMS code request: the lower-case hex MD5 of phone followed by type.
     */
    fun getSign(phone: String, type: String): String {
        val digest = MessageDigest.getInstance("MD5").digest((phone + type).toByteArray(Charsets.UTF_8))
        // The 16 digest bytes give 32 hex digits, and %02x prints a negative byte such as -1 as
        // "ff".
        return digest.joinToString("") { String.format("%02x", it) }
    }
}
