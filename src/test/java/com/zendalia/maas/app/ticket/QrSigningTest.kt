/*
 * Calls the SM2, SM3 and SM4 helpers directly on the JVM. An SM2 signature made with a fresh
 * random key verifies for the signed data and fails for other data. SM3 must give two fixed
 * digests. SM4 in ECB mode with hex strings must give a known first block and decrypt back to the
 * input.
 */
package com.zendalia.maas.app.ticket

import main.java.com.heshidai.security.cipher.SM2Utils
import main.java.com.heshidai.security.cipher.SM3Digest
import main.java.com.heshidai.security.cipher.SM4Utils
import org.bouncycastle.asn1.gm.GMNamedCurves
import org.bouncycastle.util.encoders.Hex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.security.SecureRandom

/** The SM2/SM3/SM4 code the ticket QR signing and the demos rest on (plain JVM, no Android). */
class QrSigningTest {

    @Test
    fun anSm2SignatureVerifiesUnderTheKeyPairAndNotForOtherData() {
        val curve = GMNamedCurves.getByName("sm2p256v1")
        // Taking the value mod n-1 and adding 1 keeps the private key between 1 and n-1, so it is
        // never zero.
        val d = BigInteger(256, SecureRandom()).mod(curve.n.subtract(BigInteger.ONE)).add(BigInteger.ONE)
        val publicKey = curve.g.multiply(d).normalize().getEncoded(false)
        val id = "1234567812345678".toByteArray()
        val data = "EastE|1|123456|P1-1|0856|12345678|1618361810|60".toByteArray()

        // BigInteger.toByteArray is two's-complement, so it may add a leading zero byte or come
        // out shorter than 32 bytes.
        val sign = SM2Utils.sign(id, d.toByteArray(), data)
        assertTrue(SM2Utils.verifySign(id, publicKey, data, sign))
        assertFalse(SM2Utils.verifySign(id, publicKey, "EastE|1|other".toByteArray(), sign))
    }

    @Test
    fun sm3GivesTheStandardsHashes() {
        fun sm3(text: String) = ByteArray(32).also {
            val digest = SM3Digest()
            // text.length counts chars, which matches the byte count only because both inputs are
            // ASCII.
            digest.update(text.toByteArray(), 0, text.length)
            digest.doFinal(it, 0)
        }.let { Hex.toHexString(it) }
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", sm3("abc"))
        assertEquals("debe9ff92275b8a138604889c18e5a4d6fdb70e5387e5765293dcba39c0c5732", sm3("abcd".repeat(16)))
    }

    @Test
    fun sm4GivesTheStandardsCipherTextAndDecryptsBack() {
        val sm4 = SM4Utils()
        // Hex mode is set before the key, so setSecretKey and encryptData_ECB read their 32-digit
        // strings as hex, 16 bytes each.
        sm4.setHexString(true)
        sm4.setSecretKey("0123456789abcdeffedcba9876543210")
        val cipher = sm4.encryptData_ECB("0123456789abcdeffedcba9876543210")
        // the first block is the standard's; the second is the PKCS#7 padding block
        assertEquals("681edf34d206965e86b3e94f536e4246", cipher.substring(0, 32))
        assertEquals("0123456789abcdeffedcba9876543210", sm4.decryptData_ECB(cipher))
    }
}
