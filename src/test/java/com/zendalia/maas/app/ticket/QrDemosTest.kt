/*
 * Runs the main methods of SM3Test, SM4Test, SM2Test and SM with standard input and output
 * redirected, and checks what each one prints. run puts the original streams back in finally, so a
 * demo that throws cannot leave later code reading or writing the buffers.
 */
package com.zendalia.maas.app.ticket

import main.java.com.heshidai.security.cipher.SM2Utils
import main.java.com.heshidai.security.cipher.Util
import org.bouncycastle.asn1.gm.GMNamedCurves
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.math.BigInteger
import test.java.com.heshidai.security.cipher.SM
import test.java.com.heshidai.security.cipher.SM2Test
import test.java.com.heshidai.security.cipher.SM3Test
import test.java.com.heshidai.security.cipher.SM4Test

/** The four command-line demos, run on the input given to them. */
class QrDemosTest {

    private fun run(input: String, main: () -> Unit): String {
        val (oldIn, oldOut) = System.`in` to System.out
        val out = ByteArrayOutputStream()
        // The trailing newline ends the line, so a demo that reads a line of input gets it and
        // goes on.
        System.setIn(ByteArrayInputStream("$input\n".toByteArray()))
        System.setOut(PrintStream(out, true, "UTF-8"))
        try {
            main()
        } finally {
            System.setIn(oldIn)
            System.setOut(oldOut)
        }
        // Decoded as UTF-8 to match the PrintStream, so the non-ASCII labels compare correctly.
        return out.toString("UTF-8")
    }

    @Test
    fun theDemosRunOnTheirInput() {
        assertTrue(run("abc") { SM3Test.main(arrayOf()) }
            .contains("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0"))

        val sm4 = run("hello SM4") { SM4Test.main(arrayOf()) }
        // Splitting on the label plus the input gives three parts only when it is printed exactly
        // twice.
        assertTrue(sm4, sm4.split("明文: hello SM4").size == 3)

        // SM2Test signs its own message with its own key: the signature verifies under that key
        val sign = Regex("sign: (\\S+)").find(run("") { SM2Test.main(arrayOf()) })!!.groupValues[1]
        val curve = GMNamedCurves.getByName("sm2p256v1")
        // The public key is rebuilt as d times the curve's generator, in uncompressed form, and
        // the printed signature is checked against it.
        val d = BigInteger(1, Util.hexToByte("00E5CD8DB235DEBADE7B008397877520C3FEB145B95C25277C3E3AB0BA154D71E9"))
        val data = "EastE|1|123456|P1-1|0856|12345678|1618361810|60".toByteArray()
        // The signature is passed as the bytes of its printed text, the same form in which the
        // demo writes it out.
        assertTrue(SM2Utils.verifySign("1234567812345678".toByteArray(), curve.g.multiply(d).getEncoded(false), data, sign.toByteArray()))

        // SM's key is a placeholder: the code's own failure answer
        assertTrue(run("") { SM.main(arrayOf()) }.contains("\"result\":\"-1\",\"qrcode\":\"\",\"err_content\":\"获取签名数据失败\""))
    }
}
